/*
 * Joins a disk-cache listener that stores nothing, a component factory that delegates to the
 * analytics registrar, and static helpers for tracing, codec data, packet duration, geometry,
 * system properties and ByteChunk appends. beginSection and endSection must be called in pairs on
 * the same thread, and both do nothing below SDK 18.
 */
package app.util

import platform.DeviceInfo

import android.os.Trace

import buffers.ByteChunk

import bytes.MemoryCopy

import com.auth0.android.request.internal.h_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import components.Dependencies
import components.TaskCallbacks

import diskcache.SessionListener

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList

import keys.CacheKey

import kotlin.math.hypot
import kotlin.math.min

import media.MediaListener

import parsing.Numbers

class MediaUtils() : SessionListener, MediaListener, TaskCallbacks {

    /**
     * Every lookup misses and put drops the writer, so nothing is ever cached.
     */
    override fun get(key: CacheKey): File? {
        return null
    }

    override fun put(key: CacheKey, writer: h_2) {
    }

    override fun create(container: Dependencies): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    companion object {
        @JvmField
        var instance: MediaUtils? = null

        @JvmStatic
        fun beginSection(name: String) {
            if (DeviceInfo.sdkInt >= 18) {
                Trace.beginSection(name)
            }
        }

        @JvmStatic
        fun createCodecSpecificData(header: ByteArray): ArrayList<ByteArray> {
            // Header bytes 11 and 10 form a 16-bit count, high byte first, which is scaled by 1e9
            // / 48000. For example, 312 gives 6,500,000. The list holds the header, that value and
            // a fixed 80000000, each long in native byte order.
            val highByte: Int = header[11].toInt()
            val nanos: Long = ((((highByte and 255) shl 8) or (header[10].toInt() and 255))
                .toLong() * 1000000000L) / 48000L
            val arrayList: ArrayList<ByteArray> = ArrayList<ByteArray>(3)
            arrayList.add(header)
            var encoded: ByteArray = (ByteBuffer.allocate(8))
                .order(ByteOrder.nativeOrder())
                .putLong(nanos)
                .array()
            arrayList.add(encoded)
            encoded = (ByteBuffer.allocate(8))
                .order(ByteOrder.nativeOrder())
                .putLong(80000000L)
                .array()
            arrayList.add(encoded)
            return arrayList
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String) {
            if (value < 0) {
                throw IllegalArgumentException(name + " cannot be negative but was: " + value)
            }
        }


        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            return hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
        }

        @JvmStatic
        fun endSection() {
            if (DeviceInfo.sdkInt >= 18) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun opusPacketDurationNanos(toc: Byte, secondByte: Byte): Long {
            val frameCount: Int
            val tocBits: Int = toc.toInt() and 255
            // The low two TOC bits set the frame count. Code 0 means one frame, codes 1 or 2 mean
            // two frames, and code 3 takes the count from secondByte's low six bits.
            val code: Int = toc.toInt() and 3
            if (code == 0) {
                frameCount = 1
            } else if (code == 1 || code == 2) {
                frameCount = 2
            } else {
                frameCount = secondByte.toInt() and 63
            }
            // config ≥ 16 gives 2500 << bandwidth per frame. Configs 12 to 15 give 10000 or 20000
            // by the low bit. Below 12, bandwidth 3 gives 60000 and other bandwidths give 10000 <<
            // bandwidth. For example, TOC 0x01 gives 2 × 10000 = 20000.
            val config: Int = tocBits shr 3
            val bandwidth: Int = config and 3
            return frameCount.toLong() * if (config >= 16) (2500 shl bandwidth) else if (config >= 12) (10000 shl (config and 1)) else if (bandwidth == 3) 60000 else (10000 shl bandwidth)
        }

        @JvmStatic
        fun lerp(start: Float, end: Float, fraction: Float): Float {
            // A fraction of 0 gives start and 1 gives end, so lerp(10, 20, 0.25) = 12.5. Fractions
            // outside 0..1 extrapolate.
            return (end * fraction) + (start * (1.0f - fraction))
        }

        @JvmStatic
        fun getLongSystemProperty(defaultValue: Long, minValue: Long, maxValue: Long, name: String): Long {
            var value: Long = defaultValue
            var property: String? = null
            // A SecurityException is swallowed, so a blocked read falls back to defaultValue, and
            // defaultValue is never range-checked.
            try {
                property = System.getProperty(name)
            } catch (e: SecurityException) {
            }
            if (property != null) {
                // An unparsable value, or one outside minValue..maxValue, throws instead of
                // falling back. For example, '5000' with range 0..1000 fails.
                val parsed: Long? = Numbers.parseLongOrNull(property)
                if (parsed == null) {
                    throw IllegalStateException("System property '$name' has unrecognized value '$property'")
                }
                value = parsed
                if (minValue > value || value > maxValue) {
                    throw IllegalStateException("System property '$name' should be in range $minValue..$maxValue, but is '$value'")
                }
            }
            return value
        }

        /**
         * Both bounds passed down fit in an Int, so any value that passes the range check converts
         * back with toInt unchanged.
         */
        @JvmStatic
        fun getIntSystemProperty(name: String, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int {
            // mask bit 4 drops the lower bound to 1, bit 8 drops the upper bound to Int.MAX_VALUE
            return getLongSystemProperty(
                defaultValue.toLong(),
                (if ((mask and 4) != 0) 1 else minValue).toLong(),
                (if ((mask and 8) != 0) Integer.MAX_VALUE else maxValue).toLong(),
                name
            ).toInt()
        }

        @JvmStatic
        fun appendBuffer(buffer: ByteChunk, source: ByteChunk, amount: Int): Int {
            // At most amount readable bytes are copied. For example, 10 readable bytes and amount
            // 20 copy 10.
            val providedByteCount: Int = source.writePosition - source.readPosition
            val byteCount: Int = min(providedByteCount, amount)
            val requiredFreeSpace: Int = buffer.limit - buffer.writePosition

            // Worked: with capacity 100, limit 90 and writePosition 85, there are 5 bytes free,
            // and 10 bytes find 15 free up to capacity, so limit becomes 100. It throws only when
            // even capacity can't fit them.
            if (requiredFreeSpace <= byteCount) {
                val freeSpace: Int = buffer.capacity - buffer.limit + requiredFreeSpace
                if (freeSpace < byteCount) throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
                if (buffer.writePosition + byteCount - buffer.limit > 0) buffer.limit = buffer.capacity
            }
            MemoryCopy.copyTo(source.memory, buffer.memory, source.readPosition, byteCount, buffer.writePosition)
            // Source is discarded and the destination committed by the same count, and that count
            // is returned.
            source.discard(byteCount)
            buffer.commitWritten(byteCount)
            return byteCount
        }
    }
}
