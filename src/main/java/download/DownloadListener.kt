/*
 * Forwards download outcomes to owner, cast to BillingCallbacks, tagging each with requestCode. On
 * failure it reports the error and then completes with an error. On success it reports the File's
 * absolute path and then completes with a result. owner must be set before either callback runs,
 * or the cast throws.
 */
package download

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import reader.BillingCallbacks
import java.io.File

class DownloadListener() : BaseListener {
    var owner: Any? = null
    var requestCode: Int = 0

    constructor(i: Int) : this()

    override fun onFailure(readerError: ReaderError) {
        val own = owner as BillingCallbacks
        own.listener.reportError(requestCode, readerError)
        own.listener.completeWithError(requestCode)
    }

    override fun onSuccessListener(result: Any?) {
        val file = result as File
        val own = owner as BillingCallbacks
        own.listener.reportResult(requestCode, file.getAbsolutePath())
        own.listener.completeWithResult(requestCode)
    }
}
