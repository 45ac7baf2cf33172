/*
 * Builds a get-content request for an openable item of the given MIME type and reads back the
 * chosen Uri.
 */
package app.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

class GetContentContract : ActivityResultContract<String, Uri?>() {

    override fun createIntent(context: Context, input: String): Intent = Intent(Intent.ACTION_GET_CONTENT)
        .addCategory(Intent.CATEGORY_OPENABLE).setType(input)

    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Uri?>? = null

    /**
     * Any result code other than RESULT_OK gives null, as does a missing intent.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        intent.takeIf { resultCode == Activity.RESULT_OK }?.data

}
