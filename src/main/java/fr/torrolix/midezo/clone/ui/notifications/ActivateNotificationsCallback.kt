/*
 * Handles the master notifications switch and records the result on the activity's shared
 * BatchOptinViewModel. Turning it off is stored as is. Turning it on on Android 13+ without
 * POST_NOTIFICATIONS launches the activity's permission request and stores false for now. If
 * notifications are blocked at system level, it shows a dialog that can open the app's settings
 * screen and also stores false. Only when both checks pass is true stored.
 */
package fr.torrolix.midezo.clone.ui.notifications

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import dialog.DialogBuilder
import fr.torrolix.midezo.clone.R

class ActivateNotificationsCallback(
    private val activity: NotificationsActivity
) : (Boolean) -> Unit {

    override fun invoke(isOptInAsked: Boolean) {
        if (isOptInAsked) {
            // Only API 33+ has a runtime notification permission, so older versions skip straight
            // to the system-wide check below.
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    activity,
                    POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                activity.permissionLauncher.launch(POST_NOTIFICATIONS)
                // False is only provisional here: the launcher's result callback in
                // NotificationsActivity calls setOptedIn with the actual grant.
                activity.batchViewModel.setOptedIn(false)
                return
            }

            if (!NotificationManagerCompat.from(activity.application.applicationContext).areNotificationsEnabled()) {
                DialogBuilder(activity).apply {
                    setTitle(R.string.notifications_blocked)
                    setMessage(R.string.notifications_blocked_description)
                    setNegativeButton(R.string.no) { }
                    setPositiveButton(R.string.go_to_settings) {
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null)
                            )
                        )
                    }
                    onDismissListener = { }
                    show()
                }
                // The dialog does not wait for an answer; leaving for settings still leaves false
                // stored until the state is set again.
                activity.batchViewModel.setOptedIn(false)
            } else {
                activity.batchViewModel.setOptedIn(isOptInAsked)
            }
        } else {
            activity.batchViewModel.setOptedIn(isOptInAsked)
        }
    }

}
