package app.callbacks

import analytics.PlaybackEventListener
import android.app.PendingIntent
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import captions.CaptionReader
import checks.Checks
import extractor.FragmentedExtractor
import guard.Guard
import `j$`.util.Objects
import mediautil.ByteReader
import mediautil.Listeners
import player.PlayerApi
import reorder.ReorderingQueue
import sessions.SessionEvent
import sessions.SessionEvents
import store.EventStore
import teadsutil.EventListeners
import transport.Transformer
import video.FrameSize

class SessionCallback(@JvmField val target: Any) : androidx.media3.session.k_2.c_2, Listeners.Event<Any?>,
    androidx.media3.session.m_2.a_2, Guard.Section<Any?>, Transformer<Any?, Any?>,
    EventListeners.Event<tv.melsadex.android.exoplayer2.r_2.b_2>, ReorderingQueue.OutputConsumer {

    constructor(i: Int, intent: PendingIntent) : this(intent)

    constructor(eventTime: PlaybackEventListener.EventTime, size: FrameSize) : this(size)

    override fun consume(timeUs: Long, data: ByteReader) {
        CaptionReader.consume(timeUs, data, (target as FragmentedExtractor).captionOutputs)
    }

    override fun execute(): Any? {
        return (target as EventStore).cleanUp()
    }

    override fun dispatch(event: tv.melsadex.android.exoplayer2.r_2.b_2) {
        val playbackEvent = event as PlaybackEventListener
        playbackEvent.onSizeChanged()
        val width = (target as FrameSize).width
        playbackEvent.onSizeChangedCompat()
    }

    @Throws(RemoteException::class)
    override fun b(f: androidx.media3.session.f_2, i: Int) {
        val adapter = target as androidx.media3.session.k_2
        f.O0(adapter.c, i)
    }

    override fun apply(obj: Any?): Any? {
        val event = obj as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
        return encoded.toByteArray(Charsets.UTF_8)
    }

    override fun e(k: androidx.media3.session.k_2) {
        if (!k.isConnected) return
        val p = k.p
        val n = target as PendingIntent
        if (Objects.equals(p, n)) return
        k.p = n
        val handler = k.Y0()
        Checks.checkState(Looper.myLooper() === handler.e.getLooper())
    }

    override fun invoke(result: Any?) {
        val adapter = target as androidx.media3.session.y_2
        val c = result as PlayerApi.Listener
        c.onPlaybackStateChanged(adapter.y)
    }
}
