// Stand-in for the PDF reader SDK's licence check (license.LicenseValidator), which no registry
// serves. Only the members the reader calls. No key exists for this build, so it always refuses:
// validate throws LicenseException, whatever the context, setting or date.
package license

import android.content.Context

object LicenseValidator {

    /** Thrown when the reader is not licensed; its message is shown to the user. */
    class LicenseException(message: String) : Exception(message)

    @JvmStatic
    fun validate(context: Context) {
        throw LicenseException("No valid licence for this application (${context.packageName}).")
    }
}
