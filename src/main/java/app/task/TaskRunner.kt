/*
 * Runnable that bundles several small deferred jobs into one class. The value of kind picks the
 * branch, and target and arg are cast to the types that branch expects, so a wrong pairing fails
 * with ClassCastException only when run() is called. The branches deliver a provided value, run an
 * action with failure reporting, do ad and display tracking work, send a custom app event, or
 * forward a pair to a player component.
 */
package app.task

import android.app.Activity
import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import appevents.AppEvent
import melsadex.assetdisplay.AssetDisplayTracker
import authtask.AuthTaskQueue.AuthTaskHolder
import com.startapp.sdk.adsbase.StartAppAd
import crashguard.CrashGuard
import deferred.Deferred.ProvidedCallback
import deferred.ProvidedValue
import eventprocessing.CustomEventSender
import eventprocessing.RemoteEventService
import app.util5.PeriodicalTask

class TaskRunner(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                // A value may be provided only once: running a second time for the same holder
                // fails the check with IllegalStateException.
                val holder = this.target as ProviderHolder<Any?>
                val value = this.arg as ProvidedValue<Any?>

                val current: ProvidedCallback<Any?>?

                check(holder.value === ProviderHolder.UNSET) { "provide() can be called only once." }

                // Taking and clearing the callback and storing the value happen together under the
                // holder's lock; the callback is then invoked outside the lock.
                synchronized(holder) {
                    current = holder.callback
                    holder.callback = null
                    holder.value = value
                }
                // If no callback was registered before the value was provided, the stored value is
                // left for a later callback.
                current?.onResult(value)
            }

            1 -> {
                val action = this.target as Runnable

                // A failure is reported to the holder's outer queue and then rethrown so the
                // executing thread still sees it; only Exception is caught, so Errors skip the
                // report.
                try {
                    action.run()
                } catch (e: Exception) {
                    (this.arg as AuthTaskHolder).outer.onTaskFailed(e)
                    throw e
                }
            }

            2 -> {
                val ad = this.target as StartAppAd
                val activity = this.arg as Activity?

                StartAppAd.c(ad, activity)
            }

            3 -> {
                val tracker = this.target as AssetDisplayTracker
                val owner = this.arg as LifecycleOwner

                // The display is refreshed first; the owner's periodic task, if one is registered,
                // is then stopped but left in the listeners map.
                tracker.refreshDisplay()
                val task = tracker.listeners[owner] as PeriodicalTask?
                if (task != null) {
                    task.stop()
                }
            }

            4 -> {
                val applicationId = this.target as String
                val event = this.arg as AppEvent

                // Both senders are skipped once they have been flagged as crashing
                if (!CrashGuard.isCrashing(CustomEventSender::class.java)) {
                    // Each sender's failures go to CrashGuard under its own class, so an error
                    // thrown while sending marks only RemoteEventService.
                    try {
                        val events = listOf(event)
                        if (!CrashGuard.isCrashing(RemoteEventService::class.java)) {
                            try {
                                RemoteEventService.sendEvents(
                                    RemoteEventService.EventType.CUSTOM_APP_EVENTS,
                                    applicationId,
                                    events,
                                )
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(RemoteEventService::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(CustomEventSender::class.java, e)
                    }
                }
            }

            else -> {
                val parent = (this.target as androidx.media3.exoplayer.i_2.a_2).`this$0`
                val event = this.arg as Pair<*, *>
                parent.h.Q(
                    event.first as Int,
                    event.second as androidx.media3.exoplayer.source.h_2.b_2,
                )
            }
        }
    }
}
