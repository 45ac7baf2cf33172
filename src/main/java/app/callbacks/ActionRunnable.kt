package app.callbacks

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import audio.AudioEventDispatcher
import binding.ArticleViewBinding
import browser.CustomActionResult
import checks.Checks
import com.batch.android.BatchAttributesFetchListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.midezo.kmm.logic.article.ArticleEntity
import concurrent.CompletedFuture
import decoder.DecoderCounters
import images.ImageLoader
import mediautil.MediaLog
import playback.DecoderStats
import video.VideoEventDispatcher
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * [type] selects the action, and target and argument must match the types that branch casts them
 * to.
 */
class ActionRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // Custom action — read the completed result and forward its extras
                (target as CompletedFuture).let { f ->
                    val c = argument as CustomActionResult
                    // On success the try block sends the extras and returns. Each catch yields its
                    // exception for the shared log-and-sendError path below.
                    val error: Exception = try {
                        val r = f.value as SessionResult?
                        Checks.checkNotNull(r, "SessionResult must not be null")
                        c.sendResult(r!!.extras)
                        return
                    } catch (e: CancellationException) {
                        e
                    } catch (e: ExecutionException) {
                        e
                    } catch (e: InterruptedException) {
                        e
                    }
                    MediaLog.warn("MLSLegacyStub", "Custom action failed", error)
                    c.sendError()
                }
            }
            1 -> {
                // Resolve the task with the messaging result
                @Suppress("UNCHECKED_CAST")
                val task = argument as TaskCompletionSource<Any?>
                val sdk = target as FirebaseMessaging
                try {
                    // Any exception is stored in the task, so waiters see a failure rather than a
                    // task that never completes.
                    task.setResult(sdk.a())
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            2 -> {
                // Report decoder counters to the analytics collector
                val ad = target as VideoEventDispatcher
                val renderer = argument as DecoderCounters
                // Waits for pending counter updates.
                synchronized(renderer) {}
                val collector = ad.listener.`this$0`.f
                // The event time is taken for the period currently being read.
                val eventTime = collector.eventTimeFor(collector.periodTracker.readingPeriod)
                collector.send(eventTime, 1025, AnalyticsEventRelay(3, eventTime, renderer))
            }
            3 -> {
                // Forward decoder stats to the player's analytics
                val model = target as AudioEventDispatcher
                val player = model.listener.`this$0`
                player.s.onDecoderStats(argument as DecoderStats)
            }
            4 -> {
                // Apply each operation's final state to its fragment view
                val transition = target as androidx.fragment.app.d_2.g_2
                val container = argument as ViewGroup
                for (record in transition.c) {
                    val fragment = (record as androidx.fragment.app.d_2.h_2).a
                    // Fragments that have no view are skipped.
                    val view = fragment.c.getView()
                    if (view != null) {
                        fragment.a.a(container, view)
                    }
                }
            }
            5 -> {
                // Deliver fetched attributes
                val listener = target as BatchAttributesFetchListener
                @Suppress("UNCHECKED_CAST")
                com.batch.android.y_2.c(listener, argument as HashMap<String, Any>)
            }
            else -> {
                // Article image load into ImageView
                val image = (target as ArticleEntity).picture
                val holder = argument as ArticleViewBinding
                // With no picture the image view is hidden rather than left showing stale content.
                if (image == null) {
                    (holder.imageView as ImageView).setVisibility(View.GONE)
                } else {
                    val iv = holder.imageView as ImageView
                    iv.setVisibility(View.VISIBLE)
                    // Posted so the view is laid out first (it may have just been made visible),
                    // because the url is requested at the view's pixel size.
                    iv.post {
                        var resizeDim: String? = null
                        val w = iv.getWidth()
                        val h = iv.getHeight()
                        // Without a size the width or height is 0, so no size-specific URL is
                        // requested. A 300x200 view asks for urlForSize(300, 200).
                        if (w > 0 && h > 0) {
                            resizeDim = image.urlForSize(w, h)
                        }
                        ImageLoader.load(iv, resizeDim, 2131166477, null, null, 122)
                    }
                }
            }
        }
    }
}
