/*
 * Asks for a set of permissions, answering at once when none are asked for or all are already
 * held, and otherwise turns the returned name and grant arrays into a map from permission to
 * granted.
 */
package app.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissionsContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)

    /**
     * Null means the request must be launched; an empty input gives an empty map at once without
     * launching anything.
     */
    override fun getSynchronousResult(context: Context, input: Array<String>): SynchronousResult<Map<String, Boolean>>? =
        if (input.isNotEmpty() && input.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED })
            SynchronousResult(input.associateWith { true })
        else if (input.isEmpty()) SynchronousResult(mapOf()) else null

    override fun parseResult(
        resultCode: Int, intent: Intent?
    ): Map<String, Boolean> = emptyMap<String, Boolean>().run map@{
        // A result other than RESULT_OK, or a missing intent, gives an empty map, as does either
        // array being absent below.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
            val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
            if (grantResults == null || permissions == null) {
                return@map this
            }
            // One entry per grant result, true where the permission was granted

            val grantState: List<Boolean> = grantResults.map {
                it == PackageManager.PERMISSION_GRANTED
            }

            // zip stops at the shorter list, so extra names or results are dropped; names ["A",
            // "B"] with results [GRANTED, DENIED] give {A=true, B=false}.
            permissions.toList().zip(grantState).toMap()
        } else this
    }

}
