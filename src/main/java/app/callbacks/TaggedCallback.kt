/*
 * Implements many single-method callback interfaces in one class: a SQLite lookup, a factory for
 * new sets, decoding of a Bundle into a playback object, pause and listener hooks, and a
 * billing-config listener. Each override acts only on its argument and keeps nothing between
 * calls. The companion adds lifecycle hooks that do nothing and a helper that appends four
 * strings.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.lifecycle.D_2
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import io.fenteno.google.BillingRepository

class TaggedCallback(val kind: Int) :
    Ff.k_2.a_2,
    H5.p_2.a_2,
    s1.o_2.a_2,
    androidx.media3.session.m_2.a_2,
    s1.j_2,
    tv.melsadex.android.exoplayer2.d_2.a_2,
    com.google.gson.internal.g_2,
    BillingConfigResponseListener {

    /**
     * Creates an instance whose kind is always 4.
     */
    constructor(listener: Te.g_2.a_2, flag: Boolean) : this(4)

    constructor(listener: z1.b_2.a_2, error: Exception, kind: Int) : this(kind)

    /**
     * Needs a SQLiteDatabase, or the cast throws ClassCastException. The join yields each
     * transport context that has at least one event, once per context. The cursor is then passed
     * with H5.j_2(0) to H5.p_2.o, and that result is cast to a nullable List.
     */
    override fun apply(value: Any?): Any? = H5.p_2.o(
        (value as SQLiteDatabase)
            .rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", 
                arrayOf()
            ),
        H5.j_2(0),
    ) as List<*>?
    override fun h(): Any = LinkedHashSet<Any>()
    override fun d(bundle: Bundle): tv.melsadex.android.exoplayer2.d_2 = run {
        // Keys are integers written in base 36, so 1 to 9 give "1" to "9" and 10 to 13 give "a" to
        // "d". A missing nested bundle leaves the clipping value null.
        val bundle1 = bundle.getBundle(1.toString(36))
        val clippingConfigurationSpec =
            if (bundle1 != null) (tv.melsadex.android.exoplayer2.l_2.f.d(bundle1) as tv.melsadex.android.exoplayer2.l_2) else null
        // Missing long keys fall back to -9223372036854775807, except keys 9 and 13, which fall
        // back to 0.
        val track = bundle.getLong(2.toString(36), -9223372036854775807L)
        val trackIndex = bundle.getLong(3.toString(36), -9223372036854775807L)
        val byteLength = bundle.getLong(4.toString(36), -9223372036854775807L)
        val byteBuffer = bundle.getBoolean(5.toString(36), false)
        val boolean = bundle.getBoolean(6.toString(36), false)
        val bundle2 = bundle.getBundle(7.toString(36))
        // The nested bundle under "7" holds three longs under "0" to "2" and two floats under "3"
        // and "4", each with its own default when absent.
        val advertPlayerController = if (bundle2 != null) tv.melsadex.android.exoplayer2.l_2.d_2(
            bundle2.getLong(0.toString(36), -9223372036854775807L),
            bundle2.getLong(1.toString(36), -9223372036854775807L),
            bundle2.getLong(2.toString(36), -9223372036854775807L),
            bundle2.getFloat(3.toString(36), -3.4028235E38f),
            bundle2.getFloat(4.toString(36), -3.4028235E38f),
        ) else null
        val windowFlag = bundle.getBoolean(8.toString(36), false)
        val byteProduct = bundle.getLong(9.toString(36), 0L)
        val byteStream = bundle.getLong(10.toString(36), -9223372036854775807L)
        val selected = bundle.getInt(11.toString(36), 0)
        val selected2 = bundle.getInt(12.toString(36), 0)
        val mask = bundle.getLong(13.toString(36), 0L)
        val mediaItem: tv.melsadex.android.exoplayer2.y_2.c_2 = tv.melsadex.android.exoplayer2.y_2.c_2()
        (mediaItem).b(
            tv.melsadex.android.exoplayer2.y_2.c_2.r,
            clippingConfigurationSpec,
            track,
            trackIndex,
            byteLength,
            byteBuffer,
            boolean,
            advertPlayerController,
            byteProduct,
            byteStream,
            selected,
            selected2,
            mask
        )
        // Key "8" is applied by assigning k only after b has taken all the other decoded values.
        mediaItem.k = windowFlag
        (mediaItem) as tv.melsadex.android.exoplayer2.d_2
    }
    /**
     * Throws ClassCastException unless the value is an m4_2.
     */
    override fun accept(value: Any?) = (value as m4_2).pause()
    override fun invoke(value: Any?) {
        val listener = value as z1.b_2
        when (kind) {
            9 -> listener.javaClass
            else -> listener.javaClass
        }
    }
    override fun e(controller: androidx.media3.session.k_2) {
        controller as androidx.media3.session.h_2
        if (controller.isConnected) throw NullPointerException()
    }
    override fun g(listener: tv.melsadex.android.exoplayer2.r_2.b_2) {
        val g: Te.g_2 = listener as Te.g_2
        g.K()
        g.Q()
    }
    /**
     * Passes the result and the config, which may be null, unchanged to BillingRepository.a on the
     * calling thread.
     */
    override fun onBillingConfigResponse(result: BillingResult, config: BillingConfig?) {
        BillingRepository.a(result, config)
    }

    companion object {
        /**
         * All six lifecycle hooks do nothing and return Unit for any owner.
         */
        @JvmStatic
        fun onCreate(owner: D_2) = Unit
        @JvmStatic
        fun onStart(owner: D_2) = Unit
        @JvmStatic
        fun onResume(owner: D_2) = Unit
        @JvmStatic
        fun onPause(owner: D_2) = Unit
        @JvmStatic
        fun onStop(owner: D_2) = Unit
        @JvmStatic
        fun onDestroy(owner: D_2) = Unit
        /**
         * Appends in argument order after any existing content, so a builder holding "ab" with
         * "c", "d", "e", "f" ends as "abcdef".
         */
        @JvmStatic
        fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
        }
    }

}
