/*
 * Function object that forwards each activity and URL to Navigator.openUrl.
 */
package app.startup

import android.app.Activity
import app.ui3.Navigator

internal class UrlOpener : (Activity, String) -> Unit {
    override fun invoke(activity: Activity, url: String) {
        Navigator.openUrl(activity, url)
    }
}
