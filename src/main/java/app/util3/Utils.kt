/*
 * Groups independent static helpers, exposed to Java through @JvmStatic, for closing resources,
 * escaping bytes, checking arguments, overflow-checked Long math, reading a transport stream clock
 * value and getting a CancellableTask for a Resumable. No helper keeps state of its own between
 * calls. The task helper does change fields held by its argument: it claims a reusable task from a
 * DispatchedResumable through atomic field updaters and resets that task before handing it back.
 * Callers may therefore get either a recycled task or a new one.
 */
package app.util3

import androidx.datastore.preferences.protobuf.ByteString
import cancellation.ActiveState
import cancellation.CancellableTask
import cancellation.CompletedState
import dispatch.DispatchedResumable
import dispatch.ReusableMarkers
import media.ByteReader
import resume.Resumable
import java.io.Closeable

object Utils {

    private const val TIME_UNSET = Long.MIN_VALUE + 1

    /**
     * With no cause, a failure from close propagates to the caller. With a cause, that failure is
     * attached to the cause as suppressed and nothing is thrown. A null closeable is ignored.
     */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) = when {
        closeable == null -> {}
        cause == null -> closeable.close()
        else -> try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }

    /**
     * Escape bytes with the C-style scheme. (\" \' \\ \a \b \f \n \r \t \v and
     * \<i>OOO</i> octal triplet).
     */
    @JvmStatic
    fun escapeBytes(input: ByteString): String {
        val builder = StringBuilder(input.size())
        for (i in 0 until input.size()) {
            val b = input.byteAt(i)
            when (val c = b.toChar()) {
                '\\' -> builder.append("\\\\")
                '\u0007' -> builder.append("\\a")
                '\b' -> builder.append("\\b")
                '\u000C' -> builder.append("\\f")
                '\n' -> builder.append("\\n")
                '\r' -> builder.append("\\r")
                '\t' -> builder.append("\\t")
                '\u000B' -> builder.append("\\v")
                '\'' -> builder.append("\\\'")
                '\"' -> builder.append("\\\"")
                else -> if (c.code in 0x20..0x7e) builder.append(c)
                else {
                    // Other bytes become a backslash and three octal digits taken from bits 7–6,
                    // 5–3 and 2–0. A negative byte sign-extends into the char, but the masks keep
                    // only the low eight bits: byte 0x80 gives char code 0xFF80, and (0xFF80 ushr
                    // 6) and 3 = 2, then 0 and 0, so the output is \200.
                    builder.append('\\')
                    builder.append(('0'.code + (c.code ushr 6 and 3)).toChar())
                    builder.append(('0'.code + (c.code ushr 3 and 7)).toChar())
                    builder.append(('0'.code + (c.code and 7)).toChar())
                }
            }
        }
        return builder.toString()
    }

    @JvmStatic
    fun getOrCreateCancellableTask(delegate: Resumable): CancellableTask<*> {
        // Delegates that are not DispatchedResumable get a fresh task without any claiming.
        if (delegate !is DispatchedResumable) {
            return CancellableTask<Any?>(1, delegate)
        }
        // Try to claim the reusable task held by the dispatched delegate
        var claimed: CancellableTask<*>? = null
        // Loops until the delegate's reusable-task field holds the claimed marker. Null means
        // there is nothing to reuse, so the marker is set and a new task is made at the end. A
        // stored task is taken by compare-and-set, and if another thread changes the field first,
        // the outer loop reads it again. The marker itself or a Throwable also makes the loop read
        // again, while any other value is rejected.
        claim@ while (true) {
            val updater = DispatchedResumable.reusableTaskUpdater
            val state = updater.get(delegate)
            val marker = ReusableMarkers.claimed
            if (state == null) {
                updater.set(delegate, marker)
                break
            }
            if (state is CancellableTask<*>) {
                do {
                    if (updater.compareAndSet(delegate, state, marker)) {
                        claimed = state
                        break@claim
                    }
                } while (updater.get(delegate) === state)
                continue
            }
            if (state !== marker && state !is Throwable) {
                throw IllegalStateException("Inconsistent state $state")
            }
        }
        // A claimed task that completed with a resume token is detached from its parent and a new
        // task is made instead. Otherwise its decision and state fields are reset and that same
        // instance is returned.
        if (claimed != null) {
            var reused: CancellableTask<*>? = null
            val stateUpdater = CancellableTask.stateUpdater
            val state = stateUpdater.get(claimed)
            if (state is CompletedState && state.resumeToken != null) {
                claimed.detachFromParent()
            } else {
                // Reset the claimed task so it can be reused
                CancellableTask.decisionUpdater.set(claimed, 536870911)
                stateUpdater.set(claimed, ActiveState.instance)
                reused = claimed
            }
            if (reused != null) {
                return reused
            }
        }
        return CancellableTask<Any?>(2, delegate)
    }

    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Zero passes. Negatives throw an IllegalArgumentException with no message.
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun checkNonNegative(argument: Int) {
        if (argument < 0) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    @Throws(NullPointerException::class)
    fun checkNotNull(`object`: Any?, message: String) {
        `object` ?: throw NullPointerException(message)
    }

    /**
     * Overflow happens only when x and y share a sign and the sum's sign differs from x. Example:
     * Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, where x xor y is non-negative and x xor result
     * is negative, so the method throws.
     */
    @JvmStatic
    fun addExact(x: Long, y: Long): Long {
        val result = x + y
        if ((x xor y) < 0 || (x xor result) >= 0) {
            return result
        }
        throw ArithmeticException()
    }

    /**
     * Sums the leading zero counts of each operand and of its complement, which measures how many
     * high bits the two values spend on their signs. Below 64 the method throws without
     * multiplying: two values of 2^32 give 31 + 0 + 31 + 0 = 62. At 64 or 65 the product is
     * checked by dividing back: 2^31 times 2^31 totals 64, and 2^62 / 2^31 equals y, so the
     * product is returned.
     */
    @JvmStatic
    fun multiplyExact(x: Long, y: Long): Long {
        val leadingZeros = x.countLeadingZeroBits() + x.inv().countLeadingZeroBits() +
                y.countLeadingZeroBits() + y.inv().countLeadingZeroBits()
        // With this many leading zero bits the product cannot overflow
        if (leadingZeros > 65) {
            return x * y
        }
        // Long.MIN_VALUE times a negative x is excluded up front because the division check would
        // miss it. MIN_VALUE times -1 wraps to MIN_VALUE, and MIN_VALUE / -1 wraps back to
        // MIN_VALUE, which equals y.
        if (leadingZeros >= 64 && (y != Long.MIN_VALUE || x >= 0L)) {
            val result = x * y
            if (x == 0L || result / x == y) {
                return result
            }
        }
        throw ArithmeticException()
    }

    /**
     * Reads the PCR value from a transport stream packet.
     * @param packet the buffer to read from.
     * @param packetOffset the offset of the packet which contains the PCR.
     * @param pcrPid the PID for the PCR.
     * @return the PCR value, or [TIME_UNSET] if the packet carries none.
     */
    @JvmStatic
    fun readPcr(packet: ByteReader, packetOffset: Int, pcrPid: Int): Long {
        packet.setPosition(packetOffset)
        if (packet.bytesLeft() < 5) return TIME_UNSET
        // The four header bytes follow the MPEG transport stream layout: 0x00800000 is the
        // transport error indicator, 0x001FFF00 holds the 13-bit PID, and 0x20 marks an adaptation
        // field.
        val firstBytes = packet.readInt()
        if (firstBytes and 0x00800000 != 0) {
            return TIME_UNSET
        }
        if (firstBytes and 0x001FFF00 shr 8 != pcrPid) {
            return TIME_UNSET
        }
        // The adaptation field length must be at least 7 (the flags byte plus six PCR bytes), and
        // its flags byte must have the PCR bit 0x10 set.
        if ((firstBytes and 0x0020) != 0
            && packet.readUnsignedByte() >= 7
            && packet.bytesLeft() >= 7
            && packet.readUnsignedByte() and 0x10 == 0x10
        ) {
            val data = ByteArray(6)
            packet.readBytes(0, data, 6)
            // Only the 33-bit PCR base is assembled, and the low bits of the six bytes are
            // dropped. Example: bytes 00 00 00 01 80 give (1 shl 1) or (0x80 shr 7) = 3.
            val ret =
                    data[0].toLong() and 0xFFL shl 25 or
                            (data[1].toLong() and 0xFFL shl 17) or
                            (data[2].toLong() and 0xFFL shl 9) or
                            (data[3].toLong() and 0xFFL shl 1) or
                            (data[4].toLong() and 0xFFL shr 7)
            return ret
        }
        return TIME_UNSET
    }
}
