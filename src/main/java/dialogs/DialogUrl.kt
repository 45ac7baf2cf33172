package dialogs

import android.net.Uri
import android.os.Bundle
import login.DialogHosts
import login.DialogType
import login.TrackingManager
import sdk.AppScope

open class DialogUrl : ValueHolder {
    @JvmField
    var value: Any?

    /**
     * Constructor with [String] and [Bundle].
     *
     * @param dialogType [String]
     * @param parameters [Bundle]
     */
    constructor(dialogType: String, parameters: Bundle?) {
        var url: Uri? = null
        // A null bundle becomes an empty one before the URI is built.
        val params = parameters ?: Bundle()
        // Known dialog type names use the fixed fb.gg authority with the type after "/dialog/";
        // any other name goes under the versioned dialog authority.
        if (DialogType.values().map { it.typeName }.contains(dialogType)) {
            url = TrackingManager.buildUri(String.format("%s", "fb.gg"), "/dialog/" + dialogType, params)
        } else {
            url = TrackingManager.buildUri(DialogHosts.dialogAuthority(), AppScope.apiVersion() + "/dialog/" + dialogType, params)
        }
        value = url
    }

    constructor(value: Any?) {
        this.value = value
    }

    override fun get(): Any? = value
}
