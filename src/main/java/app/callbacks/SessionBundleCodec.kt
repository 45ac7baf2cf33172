package app.callbacks

import analytics.PlayerAnalyticsListener
import android.os.Bundle
import checks.Assertions
import functions.Mapper
import futures.FutureUtil
import media.TrackData
import playerutil.ListenerGroup
import selection.TrackSelector

/**
 * One object serves several unrelated single-method callbacks. Each override casts its argument to
 * the type its own caller passes, so a wrong argument throws ClassCastException.
 */
class SessionBundleCodec : androidx.media3.session.w_2.e_2, tv.melsadex.android.exoplayer2.d_2.a_2,
    ListenerGroup.Notifier, Mapper {

    override fun apply(value: Any?): Any? {
        val entry = value as TrackData.Entry
        return Bundle().apply {
            putBundle(TrackData.Entry.KEY_GROUP, entry.trackGroup.toBundle())
            putIntArray(TrackData.Entry.KEY_SUPPORT, entry.formatSupport)
            putBooleanArray(TrackData.Entry.KEY_SELECTED, entry.selected)
            putBoolean(TrackData.Entry.KEY_ADAPTIVE, entry.adaptive)
        }
    }

    override fun f(
        session: androidx.media3.session.r_2,
        controller: androidx.media3.session.q.c_2,
        sequence: Int,
    ): Any? {
        session.v(controller)
        return FutureUtil.immediate(TaskResult(-6))
    }

    override fun dispatchRelease(listener: tv.melsadex.android.exoplayer2.r_2.b_2) {
        (listener as PlayerAnalyticsListener).onReleased()
    }

    override fun d(bundle: Bundle): tv.melsadex.android.exoplayer2.d_2 {
        // The keys are the base-36 strings "0", "1" and "2". A default of -1 marks a missing key,
        // and the argument check then rejects it.
        val groupIndex = bundle.getInt(Integer.toString(0, 36), -1)
        val tracks = bundle.getIntArray(Integer.toString(1, 36))
        val trackType = bundle.getInt(Integer.toString(2, 36), -1)
        Assertions.checkArgument(groupIndex >= 0 && trackType >= 0)
        // This throws if the track array key is absent from the bundle.
        return TrackSelector.SelectionOverride(tracks!!, groupIndex, trackType)
    }

    companion object {
        @JvmStatic
        fun concat3(s: String?, s1: String, s2: String?, s3: String): String =
            StringBuilder(s).append(s1).append(s2).toString()

        @JvmStatic
        fun appendParts(builder: StringBuilder, i: Int, s: String, s1: String, s2: String): String {
            builder.append(i)
            builder.append(s)
            builder.append(s1)
            builder.append(s2)
            return builder.toString()
        }
    }
}
