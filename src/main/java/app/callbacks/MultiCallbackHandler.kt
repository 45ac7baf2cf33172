/*
 * Implements many single-method callback interfaces in one class. kind changes behaviour only in
 * onEvent; every other override acts the same for any kind. apply rebuilds a MediaTimeline.Period
 * from a Bundle, including nested ad groups and their entries, and d rebuilds an AdPlaybackInfo
 * from keys written in base 36. The remaining overrides are one-step actions: shutting down an
 * executor, setting a feature flag, reporting a timeout error and creating a transport component.
 * The companion holds small string and map helpers.
 */
package app.callbacks

import ads.AdPlaybackInfo
import analytics.PlayerEventListener
import android.net.Uri
import android.os.Bundle
import bundles.Converter
import com.google.firebase.datatransport.TransportRegistrar
import components.ComponentContainer
import components.ComponentFactory
import concurrent.Action
import config.ConfigLoader
import features.FeatureState
import listeners.ListenerQueue
import loading.LoadData
import loading.LoadInfo
import media.AdState
import media.MediaEntry
import media.MediaTimeline
import playback.EventCollector
import providers.ValueProvider
import java.util.concurrent.ExecutorService
import tv.melsadex.android.exoplayer2.ExoPlaybackException
import tv.melsadex.android.exoplayer2.ExoTimeoutException
import util.Callback
import util.ListenerGroup

class MultiCallbackHandler(val kind: Int) :
    // Compact replacement for captured callbacks: same interfaces, no captured objects.
    androidx.media3.session.w_2.e_2,
    Callback,
    ListenerQueue.Event,
    ConfigLoader.Listener,
    ComponentFactory,
    Action,
    tv.melsadex.android.exoplayer2.d_2.a_2,
    ListenerGroup.Event,
    Converter {

    /**
     * The arguments are ignored and only kind 4 is stored, so onEvent takes its else branch for
     * objects built this way.
     */
    constructor(context: EventCollector.EventContext, loadInfo: LoadInfo, loadData: LoadData) : this(4)

    /**
     * Likewise the arguments are dropped and kind becomes 11, which also reaches the else branch
     * of onEvent.
     */
    constructor(event: PlayerEventListener.Event, first: Int, second: Int) : this(11)

    override fun apply(p0: Any?): Any {
        // p0 must be a Bundle; any other type throws ClassCastException.
        val bundle = p0 as Bundle
        val index = bundle.getInt(MediaTimeline.Period.KEY_INDEX, 0)
        // A missing duration defaults to -9223372036854775807, which is Long.MIN_VALUE + 1, kept
        // apart from the position default of 0.
        val durationUs = bundle.getLong(MediaTimeline.Period.KEY_DURATION, -9223372036854775807L)
        val positionUs = bundle.getLong(MediaTimeline.Period.KEY_POSITION, 0L)
        val flag = bundle.getBoolean(MediaTimeline.Period.KEY_FLAG, false)
        val adBundle = bundle.getBundle(MediaTimeline.Period.KEY_AD_STATE)
        val adState: AdState
        // A missing ad bundle yields AdState.EMPTY rather than a newly built AdState with no
        // groups.
        if (adBundle != null) {
            val groupBundles = adBundle.getParcelableArrayList<Bundle>(AdState.KEY_GROUPS)
            val groups: Array<AdState.Group?>
            if (groupBundles == null) {
                groups = arrayOf()
            } else {
                groups = arrayOfNulls(groupBundles.size)
                for (i in groupBundles.indices) {
                    val groupBundle = groupBundles[i]
                    val timeUs = groupBundle.getLong(AdState.Group.KEY_TIME)
                    val count = groupBundle.getInt(AdState.Group.KEY_COUNT)
                    val originalCount = groupBundle.getInt(AdState.Group.KEY_ORIGINAL_COUNT)
                    val uris = groupBundle.getParcelableArrayList<Uri>(AdState.Group.KEY_URIS)
                    val entryBundles = groupBundle.getParcelableArrayList<Bundle>(AdState.Group.KEY_ENTRIES)
                    var states = groupBundle.getIntArray(AdState.Group.KEY_STATES)
                    val durations = groupBundle.getLongArray(AdState.Group.KEY_DURATIONS)
                    val offset = groupBundle.getLong(AdState.Group.KEY_OFFSET)
                    val serverSide = groupBundle.getBoolean(AdState.Group.KEY_SERVER_SIDE)
                    val ids = groupBundle.getStringArrayList(AdState.Group.KEY_IDS)
                    val groupFlag = groupBundle.getBoolean(AdState.Group.KEY_FLAG)
                    // A missing state array becomes empty, so each Group gets a non-null array.
                    // Durations and ids get the same treatment below.
                    if (states == null) {
                        states = IntArray(0)
                    }
                    val entries: Array<MediaEntry?>
                    // Entries come from the bundled entry list when present, and from the URI list
                    // only when that list is absent. Null elements stay null in either case. For
                    // example, no entry list and two URIs give two entries built with
                    // MediaEntry.fromUri.
                    if (entryBundles != null) {
                        entries = arrayOfNulls(entryBundles.size)
                        for (j in entryBundles.indices) {
                            val entryBundle: Bundle? = entryBundles[j]
                            entries[j] = if (entryBundle == null) null else MediaEntry.fromBundle(entryBundle)
                        }
                    } else if (uris != null) {
                        entries = arrayOfNulls(uris.size)
                        for (j in uris.indices) {
                            val uri: Uri? = uris[j]
                            entries[j] = if (uri == null) null else MediaEntry.fromUri(uri)
                        }
                    } else {
                        entries = arrayOf()
                    }
                    val durationList = durations ?: LongArray(0)
                    val idArray: Array<String> = if (ids == null) arrayOf() else ids.toTypedArray()
                    groups[i] = AdState.Group(
                        timeUs, count, originalCount, states, entries, durationList,
                        offset, serverSide, idArray, groupFlag
                    )
                }
            }
            val groupPositionUs = adBundle.getLong(AdState.KEY_POSITION, 0L)
            // Ad-level position and duration use the same defaults as the period: 0 and
            // Long.MIN_VALUE + 1.
            val groupDurationUs = adBundle.getLong(AdState.KEY_DURATION, -9223372036854775807L)
            val removedCount = adBundle.getInt(AdState.KEY_COUNT, 0)
            adState = AdState(groups, groupPositionUs, groupDurationUs, removedCount)
        } else {
            adState = AdState.EMPTY
        }
        val period = MediaTimeline.Period()
        // The first two arguments are passed as null. Index, times, ad state and flag all come
        // from the bundle.
        period.set(null, null, index, durationUs, positionUs, adState, flag)
        return period
    }

    override fun accept(t: Any?) {
        (t as ExecutorService).shutdown()
    }

    override fun onEvent(p0: tv.melsadex.android.exoplayer2.r_2.b_2) {
        when (kind) {
            // Kind 3 reports a playback error that wraps a timeout exception. Every other kind
            // treats the event object itself as an EventCollector.
            3 -> {
                p0.v(
                    ExoPlaybackException(
                        2,
                        1003,
                        ExoTimeoutException("Player release timed out.")
                    )
                )
            }
            else -> {
                (p0 as EventCollector).handleEvent()
            }
        }
    }

    override fun onResult(p0: Boolean) {
        // Only a true result writes the flag. False leaves FeatureState.enabled as it was and
        // never resets it.
        if (p0) FeatureState.enabled = true
    }

    override fun f(
        session: androidx.media3.session.r_2,
        controller: androidx.media3.session.q.c_2,
        value: Int
    ): Any {
        (session as androidx.media3.session.o_2).v(controller)
        throw NullPointerException()
    }

    override fun create(p0: ComponentContainer): Any {
        return TransportRegistrar.c(p0)
    }

    override fun invoke(o: Any?) {
        // The event only checks the listener type
        o as PlayerEventListener
    }

    /**
     * Groups are read from key "1", because Integer.toString(1, 36) is "1". The two longs and the
     * int come from keys "2", "3" and "4". Each group bundle is rebuilt by the AdGroup creator.
     */
    override fun d(bundle: Bundle): tv.melsadex.android.exoplayer2.d_2 {
        val parcelableArrayList: ArrayList<Bundle?>? =
            bundle.getParcelableArrayList<Bundle>(Integer.toString(1, 36))
        val list: Array<AdPlaybackInfo.AdGroup?>
        // A missing list gives zero groups. When the list exists, null elements are still handed
        // to the creator one by one.
        if (parcelableArrayList == null) {
            list = arrayOf()
        } else {
            list = arrayOfNulls(parcelableArrayList.size)
            for (i in parcelableArrayList.indices) {
                list[i] = AdPlaybackInfo.AdGroup.creator.d(parcelableArrayList[i]) as AdPlaybackInfo.AdGroup?
            }
        }
        return AdPlaybackInfo(
            list, bundle.getLong(
                Integer.toString(2, 36), 0L
            ), bundle.getLong(
                Integer.toString(3, 36), -9223372036854775807L
            ), bundle.getInt(Integer.toString(4, 36))
        )
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun withCapacity(capacity: Int, text: String?, message: String?): String {
            // The capacity only presizes the builder; the result is just text. A null text appends
            // "null".
            val result: String = StringBuilder(capacity).append(text).toString()
            return result
        }

        @JvmStatic
        fun appendNumber(value: Long, prefix: String): String {
            // Example: value 42 with prefix "id=" gives "id=42".
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun singletonMap(type: Class<*>?, provider: ValueProvider?): HashMap<Any?, Any?> {
            // The new map holds exactly one entry, and HashMap accepts a null type as its key.
            val map = HashMap<Any?, Any?>()
            map.put(type, provider)
            return map
        }
    }
}
