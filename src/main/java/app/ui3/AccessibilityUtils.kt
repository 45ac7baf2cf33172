/*
 * Adjusts how views present themselves to accessibility services: one helper installs a delegate
 * that relabels focus events, and the other schedules a spoken announcement through AnnounceTask.
 * The two are independent and can be called in any order.
 */
package app.ui3

import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import app.logging.Logger
import app.tasks.AnnounceTask

object AccessibilityUtils {

    fun setButtonAccessibilityDelegate(v: View) {
        v.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                    super.onInitializeAccessibilityEvent(host, event)
                    // Only focus events for a checked view are rewritten, after the default
                    // initialization has filled the event; the class name becomes the BUTTON
                    // role's class name.
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED && event.isChecked) {
                        event.className = AccessibilityRole.BUTTON.className
                    }
                }
            }
    }

    fun announceAccessibilityEvent(v: View, message: String?) {
        runCatching {
                val accessibilityManager =
                    v.context.applicationContext.getSystemService(AccessibilityManager::class.java)

                // With accessibility off or below API level 30 nothing is posted, and any
                // exception thrown in this block is caught and logged with the view id.
                if (accessibilityManager.isEnabled && Build.VERSION.SDK_INT >= 30) {
                    val runnable = AnnounceTask(v, message, accessibilityManager, 1)
                    v.postDelayed(runnable, 50L)
                }
            }
            .onFailure { e ->
                Logger.error("Failed to send accessibility event from ${v.id}, message: $message", e)
            }
    }
}
