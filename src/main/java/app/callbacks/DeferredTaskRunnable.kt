package app.callbacks

import android.graphics.Bitmap
import android.util.Pair
import android.widget.ImageView
import app.ui3.loadImage
import appevents.AppIdPair
import appevents.EventQueue
import appevents.EventsLogger
import appevents.FlushBehavior
import appevents.FlushReason
import appevents.LoggedEvent
import checks.Assertions
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import crashshield.CrashShield
import events.ErrorEventInvoker
import fr.torrolix.midezo.clone.R
import graph.ApiRequest
import graph.ApiResponse
import graph.RequestBatch
import imaging.BitmapTarget
import media.MediaTimeline
import playback.CompositeTimeline
import tracking.EventRecorder
import trackingmodel.SendMode
import trackingmodel.StoredEvent
import trackingmodel.TrackedEvent
import videoevents.VideoEventDispatcher
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * kind selects the task, and first and second must have the types that branch casts to.
 */
class DeferredTaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val session = first as androidx.media3.session.s_2
                val player = second as PlayerWrapper
                session.k.b(player.snapshotState())
                // 17 = command to read the timeline
                session.i.p(if (player.getAvailableCommands().contains(17)) player.getTimeline() else MediaTimeline.EMPTY)
            }
            1 -> {
                val dispatcher = first as VideoEventDispatcher
                val listener = dispatcher.listener
                val error = second as Exception
                val collector = listener.`this$0`.f
                val eventInfo = collector.currentEventInfo()
                collector.sendEvent(eventInfo, 1038, ErrorEventInvoker(eventInfo, error))
            }
            2 -> (first as BitmapTarget).callback.onBitmapLoaded(second as Bitmap)
            3 -> {
                val recorder = first as EventRecorder
                // The processor's output, not the input array, decides what is stored. Each event
                // is saved with the current time.
                val events = recorder.processor.process((second as Array<TrackedEvent>).asList())
                for (event in events) {
                    val stored = StoredEvent(
                        recorder.storage.eventAdapter.toJson(event),
                        System.currentTimeMillis(),
                        null,
                        false
                    )
                    recorder.storage.eventDao.insert(stored)
                }
                val sendMode = recorder.config.sendMode
                // When the send mode is not ALWAYS, the flush task runs only after all inserts.
                if (sendMode != SendMode.ALWAYS) recorder.flushTask.run()
            }
            4 -> {
                val player = first as tv.melsadex.android.exoplayer2.g_2
                val update = second as tv.melsadex.android.exoplayer2.i_2.d_2
                // The acknowledged count is subtracted first, so pendingOperations reflects this
                // update.
                player.s -= update.c
                val pendingOperations = player.s
                // Discontinuity data set by earlier updates survives until a zero-pending update
                // applies it. u is cleared below.
                if (update.d) {
                    player.t = update.e
                    player.u = true
                }
                if (update.f) player.v = update.g
                // Only apply the update once every pending operation is acknowledged
                if (pendingOperations == 0) {
                    val timeline = update.b.timeline
                    // Going from a non-empty to an empty timeline resets B to -1 and C to 0.
                    if (!player.A.timeline.o() && timeline.o()) {
                        player.B = -1
                        player.C = 0L
                    }
                    if (!timeline.o()) {
                        val list = Arrays.asList(*(timeline as CompositeTimeline).parts)
                        // The timeline parts must map one-to-one onto l, or the check throws.
                        Assertions.checkState(list.size == player.l.size)
                        for (index in list.indices) {
                            (player.l[index] as tv.melsadex.android.exoplayer2.g_2.a_2).b = list[index]
                        }
                    }
                    var positionDiscontinuity = true
                    val discontinuityPositionUs: Long
                    if (player.u) {
                        // The same period at the same position is not reported as a discontinuity.
                        if (update.b.periodId == player.A.periodId &&
                            update.b.requestedPositionUs == player.A.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        discontinuityPositionUs = if (positionDiscontinuity) {
                            // Ad periods and empty timelines use the requested position unchanged.
                            // Otherwise the period's e value is added.
                            if (!timeline.o() && !update.b.periodId.isAd()) {
                                val period = player.k
                                timeline.g(update.b.periodId.periodUid, period)
                                update.b.requestedPositionUs + period.e
                            } else {
                                update.b.requestedPositionUs
                            }
                        } else {
                            -9223372036854775807L
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    player.u = false
                    player.y(update.b, 1, player.v, false, positionDiscontinuity, player.t, discontinuityPositionUs, -1)
                }
            }
            5 -> {
                val pairs = first as ArrayList<Pair<*, *>>
                val requests = second as RequestBatch
                // All per-request callbacks fire before any batch callback.
                for (pair in pairs) {
                    (pair.first as ApiRequest.Callback).onCompleted(pair.second as ApiResponse)
                }
                for (callback in requests.callbacks as ArrayList<RequestBatch.Callback>) {
                    callback.onBatchCompleted(requests)
                }
            }
            6 -> {
                val appIdPair = first as AppIdPair?
                val event = second as LoggedEvent?
                if (CrashShield.isObjectCrashing(EventQueue::class.java)) return
                try {
                    val collection = EventQueue.collection
                    synchronized(collection) {
                        // A null appIdPair throws here. The throw is caught below and passed to
                        // CrashShield.
                        val state = collection.getSessionState(appIdPair!!)
                        state?.addEvent(event)
                    }
                    // Above the threshold the queue flushes now, unless flushing is explicit-only.
                    // Otherwise at most one 15-second flush is scheduled at a time.
                    if (EventsLogger.Settings.getFlushBehavior() != FlushBehavior.EXPLICIT_ONLY &&
                        EventQueue.collection.eventCount() > EventQueue.eventThreshold
                    ) {
                        EventQueue.flush(FlushReason.EVENT_THRESHOLD)
                    } else if (EventQueue.scheduledFlush == null) {
                        EventQueue.scheduledFlush = EventQueue.executor.schedule(EventQueue.flushRunnable, 15L, TimeUnit.SECONDS)
                    }
                } catch (local: Throwable) {
                    CrashShield.handleThrowable(EventQueue::class.java, local)
                }
            }
            else -> {
                val appCompatImageView = first as ImageView
                val url = (second as NewsletterPreferenceEntity).picture?.let { image: PictureEntity ->
                    val w = appCompatImageView.getWidth()
                    val h = appCompatImageView.getHeight()
                    // A view not yet laid out has zero size, so the URL is null. A missing picture
                    // also gives null.
                    if (w > 0 && h > 0) image.urlWithDimensions(w, h) else null
                }
                loadImage(
                    appCompatImageView,
                    url,
                    R.drawable.placeholder_center_crop_list,
                    null,
                    null,
                    122
                )
            }
        }
    }
}
