/*
 * Bundles several one-method interface implementations in one class, with `type` choosing behavior
 * where it matters. JSON objects are read into an h7.o_2 once the required fields are checked,
 * Bundles are turned back into objects in d(), and e() builds and sends a settings GET request
 * when enabled. Instances hold no state beyond `type`, so calls can come in any order.
 */
package app.media.json

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import java.io.IOException
import org.json.JSONException

/**
 * The secondary constructors fix `type` to 4 or 10, and d() treats only 3 specially, so both of
 * those take its else branch.
 */
class MultiTypeFactory(val type: Int) :
    tv.melsadex.android.exoplayer2.d_2.a_2<tv.melsadex.android.exoplayer2.d_2>,
    Ff.k_2.a_2<Any?>,
    l5.j_2.a_2,
    com.google.gson.internal.g_2<Any>,
    i7.a_2.a_3<Any>,
    s1.o_2.a_2 {

    constructor(owner: Te.g_2.a_2?, value: tv.melsadex.android.exoplayer2.z_2?) : this(4)

    constructor(owner: z1.b_2.a_2?, flag: Boolean) : this(10)

    companion object {

        // 1..3 -> false, 4 and 5 -> true; any other value is rejected.
        @JvmStatic
        fun isTerminalState(state: Int): Boolean = when (state) {
            1, 2, 3 -> false
            4, 5 -> true
            else -> throw NullPointerException()
        }

        // The prefix comes first, then the Uri's string form: prefix "a/" with uri "b" gives
        // "a/b".
        @JvmStatic
        fun buildUrlString(
            uri: Uri, prefix: String
        ): String {
            val sb = StringBuilder(prefix)
            sb.append(uri)
            return sb.toString()
        }

        // Appends in the given order with no added spacing: 3, "x", 4, ";" appends "3x4;".
        @JvmStatic
        fun appendParts(
            builder: StringBuilder,
            part1: Int,
            separator1: String,
            part2: Int,
            separator2: String
        ) {
            builder.append(part1)
            builder.append(separator1)
            builder.append(part2)
            builder.append(separator2)
        }
    }

    @Throws(IOException::class)
    override fun b(reader: JsonReader): Any {
        reader.beginObject()
        // bitSeen gets 0b001 for baseAddress and 0b010 for size; name is tracked by its null
        // check, and uuid is optional.
        var baseAddress: Long = 0
        var size: Long = 0
        var name: String? = null
        var uuid: String? = null
        var bitSeen = 0
        while (reader.hasNext()) {
            // Unknown keys are skipped so extra fields don't break parsing, and a repeated key
            // overwrites the earlier value.
            when (reader.nextName()) {
                "name" -> {
                    name = reader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "size" -> {
                    size = reader.nextLong()
                    bitSeen = bitSeen or 0b010
                }
                "uuid" -> {
                    // uuid arrives Base64-encoded without line wraps and is decoded to bytes
                    // before being turned into text.
                    val bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                    uuid = String(bytes, h7.F_2.a)
                }
                "baseAddress" -> {
                    baseAddress = reader.nextLong()
                    bitSeen = bitSeen or 0b001
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // For example, an object with only name and size leaves bitSeen at 0b010, so the message
        // becomes "Missing required properties: baseAddress".
        if (bitSeen == 0b11 && name != null) {
            return h7.o_2(name, uuid, baseAddress, size)
        }
        val builder = StringBuilder()
        if (bitSeen and 0b001 == 0) builder.append(" baseAddress")
        if (bitSeen and 0b010 == 0) builder.append(" size")
        if (name == null) builder.append(" name")
        throw IllegalStateException("Missing required properties:$builder")
    }

    /**
     * Each call returns a new, empty map that keeps insertion order.
     */
    override fun h(): Any {
        return LinkedHashMap<Any?, Any?>()
    }

    override fun e(isEnabled: Boolean) {
        // Nothing happens when disabled, and a JSONException while building or sending is logged
        // rather than thrown.
        if (isEnabled) {
            val tag = Z4.d_2.b
            val behavior = W4.w_2.APP_EVENTS
            try {
                val callback = Z4.c_2()
                val request = W4.p_2(
                    null,
                    "/cloudbridge_settings" + W4.o_2.b(),
                    null,
                    W4.v_2.GET,
                    callback
                )
                l5.s_2.b(behavior, tag as String, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                request.d()
            } catch (e: JSONException) {
                l5.s_2.b(behavior, tag as String, " \n\nGraph Request Exception: \n=============\n%s\n\n ", Ac.i_2.i(e))
            }
        }
    }

    override fun invoke(p: Any?) {
        p as z1.b_2
    }

    override fun g(listener: tv.melsadex.android.exoplayer2.r_2.b_2) {
        (listener as Te.g_2).n()
    }

    override fun d(bundle: Bundle): tv.melsadex.android.exoplayer2.d_2 = when (type) {
        3 -> {
            val builder = tv.melsadex.android.exoplayer2.l_2.a_2.a_3()
            // Keys are the base-36 strings of 0 through 4, that is "0" to "4"; a missing start
            // reads as 0.
            val startPosition = bundle.getLong(Integer.toString(0, 36), 0L)
            ud.H_2.b(startPosition >= 0L)
            builder.a = startPosition
            // A missing end reads as Long.MIN_VALUE, the only negative value the condition passed
            // next admits.
            val endPosition = bundle.getLong(Integer.toString(1, 36), Long.MIN_VALUE)
            ud.H_2.b(endPosition == Long.MIN_VALUE || endPosition >= 0L)
            builder.b = endPosition
            builder.c = bundle.getBoolean(Integer.toString(2, 36), false)
            builder.d = bundle.getBoolean(Integer.toString(3, 36), false)
            builder.e = bundle.getBoolean(Integer.toString(4, 36), false)
            tv.melsadex.android.exoplayer2.l_2.b_2(builder)
        }
        else -> {
            val creator = tv.melsadex.android.exoplayer2.j_2.H
            // Key "0" holds the parcelable list, which is null when the key is absent.
            val parcelableArrayList = bundle.getParcelableArrayList<android.os.Parcelable>(Integer.toString(0, 36))
            val list: List<tv.melsadex.android.exoplayer2.j_2> = Ff.a_2.b(
                creator,
                parcelableArrayList,
                com.google.common.collect.o_2.e
            )
            rf.E_2(*list.toTypedArray())
        }
    }
}
