package app.tasks

import auth.AuthCallback
import com.auth0.android.Auth0Exception
import com.auth0.android.request.internal.b_2
import com.auth0.android.request.internal.c_2
import common.Util
import tv.melsadex.sdk.InReadAdBaseListener

/**
 * 0: reports an error to the player's listener.
 * 1: executes a request and posts its result or failure to the callback.
 * other: reports a failed ad to the listener.
 */
class RequestRunnable(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?,
) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as DispatchHolder
                // static read whose value is not used
                Util.sdkInt
                dispatcher.listener.`this$0`.s.a0(payload as Exception)
            }
            1 -> {
                run {
                    val client = target as c_2
                    val executor = client.e
                    val callback = payload as AuthCallback

                    // client.execute() runs on this thread. Its result, or an Auth0Exception, is
                    // handed to the executor as a task rather than to the callback here. Other
                    // exception types propagate out of run().
                    try {
                        executor.a.a(b_2(0, callback, client.execute()))
                    } catch (error: Auth0Exception) {
                        // UiTaskRunnable kind 4 calls the callback's onFailure with this error.
                        executor.a.a(UiTaskRunnable(4, callback, error))
                    }
                }
            }
            else -> {
                run {
                    val listener = target as InReadAdBaseListener
                    val disabledReason = payload as String
                    listener.onFailToReceiveAd(disabledReason)
                }
            }
        }
    }
}
