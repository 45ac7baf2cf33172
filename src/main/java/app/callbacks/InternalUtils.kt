/*
 * Collects static helpers: lookups of the Job stored in a context, a 16-byte block doubling,
 * segment checks, detection of SDK frames on a thread's stack, a small file cache under the app
 * cache directory, byte escaping and placeholder formatting. The cache helpers share
 * getInstrumentDirectory, so readJsonFile, writeFile and deleteCacheFile do nothing when that
 * directory cannot be created. postInstrumentsBatch sends records under a key together with
 * metadata. The instance methods are an owner callback pair and a check over a list of items.
 */
package app.callbacks

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InternalUtils : M4.g_2 {

    override fun a(owner: M4.i_2?) {
        // no-op
    }

    override fun c(owner: M4.i_2) {
        // Only c reacts to the owner; a is left empty.
        owner.onStart()
    }

    // Fails with UnsupportedOperationException as soon as one item has no b value, else completes with the items
    fun checkItems(items: com.google.common.collect.o_2<*>): I6.p_2<*> {
        // Items are checked in order, and the first one whose b is null stops the scan, so later
        // items are never inspected.
        val iterator = items.listIterator(0)
        while (iterator.hasNext()) {
            if ((iterator.next() as p1.s_2).b != null) {
                continue
            }
            val future = I6.m_2.a_2<Any?>()
            future.n(UnsupportedOperationException())
            return future
        }

        // This is reached only when every item has a non-null b, which includes an empty list.
        return I6.k_2.L(items)
    }

    companion object {
        @JvmStatic
        fun newEmptyContext(): ud.n0 = ud.n0(null)

        @JvmStatic
        fun getJob(context: ad.i_2): ud.m0 {
            // Looks up the element stored under ud.m0.a_2.a. A context without one is treated as
            // an error rather than giving null.
            val job = context.get(ud.m0.a_2.a)
                ?: throw IllegalStateException("Current context doesn't contain Job in it: $context")

            return job
        }

        @JvmStatic
        fun attachChildJob(job: ud.m0, block: ud.p0_2): ud.V_2 {
            // Jobs of type ud.q0_2 take the block directly through c0; any other job gets the
            // block wrapped in a ud.o0 that calls its invoke method.
            return if (job is ud.q0_2) {
                job.c0(true, block)
            } else {
                job.k(block.l(), true, ud.o0(1, block, ud.p0_2::class.java, "invoke", "invoke(Ljava/lang/Throwable;)V", 0))
            }
        }

        @JvmStatic
        fun cancelJob(context: ad.i_2, cause: CancellationException?) {
            val job = context.get(ud.m0.a_2.a)
            // A context with no job makes this a no-op.
            job?.c(cause)
        }

        @JvmStatic
        fun ensureActive(context: ad.i_2) {
            val job = context.get(ud.m0.a_2.a)
            if (job != null)
                // Throws whatever job.n() returns when job.e() is false; a context with no job
                // never throws.
                if (!job.e())
                    throw job.n()
        }

        // Doubles a 16-byte block: shifts it left by one bit and folds the carried-out bit back with 0x87
        @JvmStatic
        fun doubleBlock(value: ByteArray): ByteArray {
            if (value.size != 16) {
                throw IllegalArgumentException("value must be a block.")
            }
            val result = ByteArray(16)
            for (i in 0 until 16) {
                // Each byte is shifted left by one and then takes the top bit of the next byte as
                // its low bit, so the 16 bytes act as one 128-bit value shifted left.
                val shifted = (value[i].toInt() shl 1 and 0xfe).toByte()
                result[i] = shifted
                if (i < 15) {
                    result[i] = ((value[i + 1].toInt() shr 7 and 1) or shifted.toInt()).toByte()
                }
            }
            val last = result[15]
            // value[0] is sign-extended, so shr 7 gives all ones when its top bit is set and 0
            // otherwise. Masking with 0x87 then xors 0x87 into the last byte only in the first
            // case. For example, value[0]=0x80 with value[15]=0x00 gives a last byte of 0x87.
            result[15] = ((value[0].toInt() shr 7 and 0x87) xor last.toInt()).toByte()
            return result
        }

        @JvmStatic
        fun runWithContext(
            context: ad.i_2,
            value: Any?,
            countOrElement: Any?,
            func: Function2<Any?, Any?, Any?>,
            callback: ad.f_2<Any?>
        ): Any? {
            // The saved value is what the finally block restores, so the context state after the
            // call matches the state before it, even if func throws.
            val oldValue = zd.x_2.c(context, countOrElement)
            val result = try {
                val completion = yd.y_2<Any?>(callback, context)
                // Functions of type cd.a_2 are invoked directly; any other function goes through
                // Ac.i_2.j with the same value and completion.
                if (func !is cd.a_2) {
                    Ac.i_2.j(func, value, completion)
                } else {
                    func.invoke(value, completion)
                }
            } finally {
                zd.x_2.a(context, oldValue)
            }

            return result
        }

        @JvmStatic
        fun isNoSegment(segment: Any?) =
            segment === zd.a_2.a

        @JvmStatic
        fun requireSegment(segment: Any?): zd.r_2 =
            if (!isNoSegment(segment))
                segment as zd.r_2
            else
                throw IllegalStateException("Does not contain segment")

        private const val INSTRUMENT_DIRECTORY = "instrument"

        @JvmStatic
        fun isUserInteractionThread(t: Thread): Boolean {
            // A null stack trace counts as not a user interaction.
            val stacks = t.stackTrace ?: return false

            for (e in stacks) {
                if (isFacebookFrame(e)) {
                    // A matching SDK frame whose class is outside the codeless and suggestedevents
                    // package strings returns true at once.
                    if (!rd.r_2.z(e.className, "com.facebook.appevents.codeless", false) &&
                        !rd.r_2.z(e.className, "com.facebook.appevents.suggestedevents", false)
                    ) {
                        return true
                    }
                    // Inside those packages, only frames whose method name matches onClick,
                    // onItemClick or onTouch are passed over; any other method there also returns
                    // true.
                    if (rd.r_2.z(e.methodName, "onClick", false) ||
                        rd.r_2.z(e.methodName, "onItemClick", false) ||
                        rd.r_2.z(e.methodName, "onTouch", false)
                    ) {
                        continue
                    }
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isFacebookFrame(element: StackTraceElement): Boolean {
            // Tests the class name against com.facebook and com.meta through rd.r_2.z, with its
            // flag false.
            return rd.r_2.z(element.className, "com.facebook", false) ||
                    rd.r_2.z(element.className, "com.meta", false)
        }

        @JvmStatic
        fun getInstrumentDirectory(): File? {
            val directory = File(W4.o_2.a().cacheDir, INSTRUMENT_DIRECTORY)
            // Returns null only when the directory is missing and mkdirs fails; an existing
            // directory is reused.
            return if (directory.exists() || directory.mkdirs()) {
                directory
            } else null
        }

        @JvmStatic
        fun readJsonFile(key: String): JSONObject? {
            getInstrumentDirectory()?.let {
                try {
                    val file = File(it, key)
                    val input = login.C_2.H(FileInputStream(file))
                    return JSONObject(input)
                } catch (e: Exception) {
                    // Any failure to read or parse deletes the cached file, so a corrupt entry is
                    // dropped and the method returns null.
                    deleteCacheFile(key)
                }
            }

            return null
        }

        @JvmStatic
        fun postInstrumentsBatch(
            key: String,
            recordArray: JSONArray,
            callback: W4.p_2.b_2?,
        ) {
            // An empty array sends nothing.
            if (recordArray.length() == 0) return

            try {
                // The records are stored as one JSON string under key, not as a nested array.
                val jsonObject = JSONObject().put(key, recordArray.toString())

                // add metadata to jsonObject
                val metadata = login.C_2.o()
                if (metadata != null) {
                    val iter: Iterator<*> = metadata.keys()
                    while (iter.hasNext()) {
                        val metakey = iter.next() as String
                        // Metadata keys are copied after the records, so a metadata key equal to
                        // key replaces the records.
                        jsonObject.put(metakey, metadata.get(metakey))
                    }
                }
                val request =
                    W4.p_2.c_2.h(
                        null,
                        String.format("%s/instruments", W4.o_2.b()),
                        jsonObject,
                        callback
                    )
                // The path is the value of W4.o_2.b() followed by /instruments. A JSONException
                // while building skips the request.
                request.d()
            } catch (_: JSONException) {
            }
        }

        @JvmStatic
        fun writeFile(key: String?, value: String?) {
            getInstrumentDirectory()?.let {
                // A null key or value writes nothing, and write failures are ignored.
                if (key != null && value != null) {
                    try {
                        val stream = FileOutputStream(File(it, key))
                        stream.write(value.toByteArray(rd.a_2.b))
                        stream.close()
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }

        @JvmStatic
        fun deleteCacheFile(key: String?) {
            getInstrumentDirectory()?.let {
                // The result of delete is not checked, so a missing file is not an error.
                if (key != null) File(it, key).delete()
            }
        }

        @JvmStatic
        fun escapeBytes(input: com.google.crypto.tink.shaded.protobuf.h_2): String {
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val b = input.b(i)
                // Bytes are signed, so 0x80 to 0xFF arrive as negative numbers and fall through to
                // the octal branch below.
                val toInt = b.toInt()
                when (toInt) {
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\\'")
                    92 -> builder.append("\\\\")
                    else -> {
                        // Printable ASCII other than the quotes and backslash handled above is
                        // copied as is.
                        if (toInt >= 32 && toInt <= 126) {
                            builder.append(b.toInt().toChar())
                        } else {
                            builder.append('\\')
                            // Three octal digits are taken from the low 8 bits. Byte 0xFF is -1,
                            // which gives digits 3, 7, 7 and the output \377; byte 0 gives \000.
                            builder.append((48 + (toInt ushr 6 and 3)).toChar())
                            builder.append((48 + (toInt ushr 3 and 7)).toChar())
                            builder.append((48 + (toInt and 7)).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun formatMessage(template: String, vararg args: Any?): String {
            // the arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (index in values.indices) {
                values[index] = toLenientString(values[index])
            }

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(values.size * 16 + template.length)
            var templateStart = 0
            var i = 0
            // Each pass fills the next %s with the next argument. A template with fewer
            // placeholders stops early and leaves i at the first unused argument.
            while (i < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i])
                templateStart = placeholderStart + 2
                i++
            }
            // The rest of the template, including any unfilled %s, is kept as is. With the
            // template a %s b and arguments 1 and 2, this gives a 1 b, and the block below adds
            // [2].
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i])
                for (j in i + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[j])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        private fun toLenientString(o: Any?): String {
            if (o == null) {
                return "null"
            }
            return try {
                // A toString that throws is logged and replaced by a marker naming the class,
                // identity hash and exception class, instead of failing the whole format.
                o.toString()
            } catch (e: Exception) {
                // Default toString() behavior - see Object.toString()
                val objectToString = o.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(o))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }
}
