/*
 * Runs one of seven jobs chosen by kind. They are: forwarding a controller, launching a custom
 * tab, loading a sized picture, finishing a fragment transition, passing an event to its handler,
 * detecting the network type, and reporting a playback-state event. The network branch reads the
 * active connection, maps its type and subtype to a small integer and passes that to the tracker.
 * On API 31 and above, a result of 5 is routed through a telephony callback instead.
 */
package app.callbacks

import analytics.MetricsListener
import android.content.Context
import android.media.metrics.PlaybackStateEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.ImageView
import androidx.media3.session.q
import androidx.media3.session.w_2
import app.ui3.loadImage
import browser.TabRequest
import com.midezo.kmm.logic.media.PictureEntity
import customtabs.CustomTabOpener
import eventmodel.Event
import events.EventHandler
import tabs.TabIntent
import util.LogConfig
import util.NetworkTypeTelephonyCallback
import util.NetworkTypeTracker

class MultiplexRunnable (
    // Compact replacement for captured runnables: target + payload -> behavior indexes.
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as w_2).d.d(payload as q.c_2)
            }

            1 -> {
                (target as CustomTabOpener).let {
                    val context = it.context
                    val request = payload as TabRequest
                    val intentBuilder: TabIntent = request.builder.build()
                    val intent = intentBuilder.intent
                    // A null packageName leaves the intent without a target package.
                    it.packageName?.let { intent.setPackage(it) }
                    // The launch-as-trusted-web-activity extra is added only on devices that
                    // report the org.chromium.arc system feature.
                    if (context.packageManager.hasSystemFeature("org.chromium.arc")) {
                        intent.putExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", true)
                    }
                    intentBuilder.launch(context, request.url)
                }
            }

            2 -> {
                (target as ImageView).let {
                    val width = it.width
                    val height = it.height
                    val picture = payload as PictureEntity
                    val url = if (width > 0 && height > 0)
                        picture.urlWithDimensions(width, height) else null
                    it.loadImage(url, 2131166478)

                }
            }

            3 -> {
                (target as androidx.fragment.app.Q_2.c_2).let {
                    val l = payload as androidx.fragment.app.d_2.g_2
                    // The verbose message is written only when verbose logging for FragmentManager
                    // is enabled. c is called either way.
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE))
                        Log.v("FragmentManager", "Transition for operation $it has completed")
                    it.c(l)
                }
            }

            4 -> {
                (target as EventHandler).handle(payload as Event)
            }

            5 -> {
                (target as NetworkTypeTracker.Receiver).`this$0`.let {
                    val context = payload as Context
                    var networkType = 0
                    // A missing ConnectivityManager leaves the type at 0.
                    val connectivityManager: ConnectivityManager? = context.getSystemService("connectivity") as ConnectivityManager?
                    if (connectivityManager == null) {
                        networkType = 0
                    } else {
                        var activeNetworkInfo: NetworkInfo? = null
                        // allowed records whether getActiveNetworkInfo threw SecurityException. In
                        // that case the type is 0, the same as with no ConnectivityManager.
                        var allowed = true
                        try {
                            activeNetworkInfo = connectivityManager.getActiveNetworkInfo()
                        } catch (e: SecurityException) {
                            // without the permission the type stays unknown
                            allowed = false
                        }

                        if (!allowed) {
                            networkType = 0
                        } else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            networkType = 1
                        } else {
                            when (activeNetworkInfo.getType()) {
                                // For connection types 0, 4 and 5 the subtype decides. For
                                // example, subtype 13 gives 5, subtype 2 gives 3, and unlisted
                                // subtypes give 6.
                                0, 4, 5 -> when (activeNetworkInfo.subtype) {
                                    1, 2 -> networkType = 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> networkType = 4
                                    13 -> networkType = 5
                                    18 -> networkType = 2
                                    // Subtype 20 gives 9 only when LogConfig.sdkInt is at least
                                    // 29. Below that, networkType keeps its initial 0.
                                    20 -> if (LogConfig.sdkInt >= 29) {
                                        networkType = 9
                                    }
                                    else -> networkType = 6
                                }

                                6 -> networkType = 5
                                1 -> networkType = 2
                                // Type 9 gives 7, and any connection type not listed gives 8.
                                9 -> networkType = 7
                                else -> networkType = 8
                            }
                        }
                    }
                    // Below API 31, or for any result other than 5, the value goes straight to
                    // updateNetworkType.
                    if (LogConfig.sdkInt < 31 || networkType != 5) {
                        it.updateNetworkType(networkType)
                    } else {
                        try {
                            val telephonyManager = context.getSystemService("phone") as TelephonyManager
                            val telephonyCallback = NetworkTypeTelephonyCallback(it)
                            // The callback is registered and then unregistered at once. If any
                            // step in this block throws a RuntimeException, 5 is reported directly
                            // instead.
                            telephonyManager.registerTelephonyCallback(it.executor, telephonyCallback)
                            telephonyManager.unregisterTelephonyCallback(telephonyCallback)
                        } catch (e: RuntimeException) {
                            it.updateNetworkType(5)
                        }
                    }
                }
            }

            else -> {
                (target as MetricsListener).let {
                    val event = payload as PlaybackStateEvent
                    it.playbackSession.reportPlaybackStateEvent(event)
                }
            }
        }
    }
}
