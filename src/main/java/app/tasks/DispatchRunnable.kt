/*
 * Branches either forward the payload to the target or complete a future; kind 0 re-posts through
 * DeferredRunnable so the track info is delivered on the event dispatcher's handler thread.
 */
package app.tasks

import androidx.media3.exoplayer.audio.c_2
import com.batch.android.m0.j_2
import execution.TaskFuture
import java.util.concurrent.Callable
import tv.melsadex.sdk.NativeAdListener

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [payload].
 */
class DispatchRunnable(
    @JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val trackInfo = payload as AudioTrackInfo
                val eventDispatcher = (target as c_2.a_2).`this$0`.Y0
                val handler = eventDispatcher.handler

                // Without a handler the track info is dropped.
                if (handler != null) {
                    handler.post(DeferredRunnable(0, eventDispatcher, trackInfo))
                }
            }
            1 -> {
                run {
                    val callable = target as Callable<*>
                    val future = (payload as TaskFuture.AuthTaskHolder).outer

                    // Only Exception is caught and stored on the future; an Error thrown by call
                    // escapes run and leaves the future without a result.
                    try {
                        val result = callable.call()

                        future.setResult(result)
                    } catch (e: Exception) {
                        future.setException(e)
                    }
                }
            }
            2 -> {
                run {
                    val campaigns = payload as ArrayList<*>
                    j_2.i(target as j_2, campaigns)
                }
            }
            else -> {
                run {
                    val nativeAdListener = target as NativeAdListener
                    val disabledReason = payload as String
                    nativeAdListener.onFailToReceiveAd(disabledReason)
                }
            }
        }
    }
}
