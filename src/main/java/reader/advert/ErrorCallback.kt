/*
 * On a product load error, resumes the waiting coroutine without showing the advert. The error
 * value itself is not used.
 */
package reader.advert

import com.evdarix.onereader.data.error.ReaderError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ErrorCallback constructor(private val continuation: CancellableContinuation<Unit>) : Function1<ReaderError, Unit> {
    override fun invoke(readerError: ReaderError) {
        continuation.resume(Unit)
    }
}
