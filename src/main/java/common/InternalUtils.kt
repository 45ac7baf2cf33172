/*
 * Gathers standalone helpers: checks that a serialization encoder or decoder is the Json one, and
 * copies bytes from a z_2 source to a B_2 destination through a matched-type routine or a buffered
 * loop. It also interleaves strings, multiplies two longs and splits the product by NSEC_PER_SEC,
 * and sets a view tag. The slow copy borrows one buffer from InstanceHolder.instance and returns
 * it when it finishes, even on failure.
 */
package common

import android.view.View
import app.io.IoUtils
import io.ktor.utils.io.B_2
import io.ktor.utils.io.a_2
import io.ktor.utils.io.y_2
import io.ktor.utils.io.z_2
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import app.util3.LongPair
import app.util.InstanceHolder
import tags.ViewTag

private const val NSEC_PER_SEC = 1_000_000_000L

/**
 * Fails with IllegalStateException via check when the encoder is not a JsonEncoder; it returns
 * nothing.
 */
fun Encoder.requireJsonEncoder() {
  check(this is JsonEncoder) {
    "This serializer can be used only with Json format." +
        "Expected Encoder to be JsonEncoder, got ${this::class}"
  }
}

/**
 * Returns the decoder cast to JsonDecoder, or throws IllegalStateException otherwise.
 */
fun Decoder.requireJsonDecoder(): JsonDecoder =
  this as? JsonDecoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
      "Expected Decoder to be JsonDecoder, got ${this::class}")

/**
 * Copying into itself fails the require with IllegalArgumentException, and a zero limit returns 0
 * without touching either side. Matching a_2 or y_2 pairs use their own copy routines, and all
 * other pairs use the slow loop.
 */
suspend fun z_2.copyBytes(dst: B_2, limit: Long): Long {
  require(this !== dst)

  if (limit == 0L) {
    return 0L
  }

  if (this is a_2 && dst is a_2) {
    @Suppress("CANNOT_CHECK_FOR_ERASED", "USELESS_CAST")
    return (dst as a_2).w(this as a_2, limit)
  }

  if (this is y_2 && dst is y_2) {
    return IoUtils.throttledCopy(this, dst, limit)
  }

  return copyBytesSlow(dst, limit)
}

suspend fun z_2.copyBytesSlow(dst: B_2, limit: Long): Long {
  var remaining = limit
  var copied = 0L

  val buffer = InstanceHolder.instance.borrow()
  // evaluated once before copying starts
  val flushWhenDrained = !dst.n()
  try {
    while (true) {
      if (remaining == 0L) break

      // Caps each read at the smaller of buffer capacity and bytes still allowed, so the total
      // never exceeds limit; for example, capacity 4096 with 100 remaining reads at most 100.
      val bufferSize = minOf(buffer.capacity.toLong(), remaining).toInt()

      // Resets both positions to startGap each round so the buffer starts empty before the next
      // read.
      buffer.readPosition = buffer.startGap
      buffer.writePosition = buffer.startGap
      buffer.limit = bufferSize

      val rc = this.m(buffer)
      // A -1 from m stops the copy early, so the returned count can be less than limit.
      if (rc == -1) {
        break
      }

      dst.f(buffer)

      copied += rc
      remaining -= rc

      // When flushWhenDrained is set, dst is flushed each time c returns 0 after a write.
      if (flushWhenDrained && this.c() == 0) {
        dst.flush()
      }
    }
  } catch (cause: Throwable) {
    // The failure is passed to dst.a before being rethrown, and the finally block still returns
    // the buffer.
    dst.a(cause)
    throw cause
  } finally {
    buffer.release(InstanceHolder.instance)
  }

  return copied
}

/**
 * Interleaves the characters of [x] and [y], starting with [x].
 *
 * @throws IllegalArgumentException unless x is as long as y or one character longer
 */
fun interleave(x: String, y: String): String {
  if ((x.length - y.length) !in 0..1) throw IllegalArgumentException("Invalid input received")

  val size = x.length + y.length
  val sbs = StringBuilder(size)
  // For example, x = "abc" and y = "12" give "a1b2c"; the length check skips y on the last step
  // when x is longer.
  for (i in x.indices) {
    sbs.append(x[i])
    if (y.length > i)
      sbs.append(y[i])
  }
  return sbs.toString()
}

/**
 * Returns the product divided by NSEC_PER_SEC as quotient then remainder, both carrying the
 * product's sign. For example, 3_000_000_000 times 2 gives (6, 0), while 10^10 times 10^10
 * overflows a long, takes the 128-bit path and gives (10^11, 0).
 */
fun multiplyNanos(thisNs: Long, other: Long): LongPair {
  if (thisNs == 0L || other == 0L) return LongPair(0L,0L)

  // yields 0 when the plain product overflows
  fun multiplyForLowAcc(x:Long,y:Long):Long =
    when {
      x == -1L -> if (y != Long.MIN_VALUE) -y else 0
      x == 1L  -> y
      else -> {
        val z = x * y
        val r = when (z / x != y) {
          true  -> 0L
          false -> z
        }
        r
      }
    }

  // A non-zero result means the product fit in a long; zero here can only mean overflow, since
  // zero operands returned earlier.
  multiplyForLowAcc(other,thisNs).let { r ->
    if (r != 0L)
      return LongPair(r / NSEC_PER_SEC,r % NSEC_PER_SEC)
  }

  // When one factor equals NSEC_PER_SEC, the quotient is the other factor, so no wider product is
  // needed.
  if (other == NSEC_PER_SEC)
    return LongPair(thisNs, 0)

  if (thisNs == NSEC_PER_SEC)
    return LongPair(other, 0)

  // full 128-bit product, then long division by NSEC_PER_SEC one bit at a time
  val ah = if (thisNs < 0L) -1L else 0L
  // Splits each factor into unsigned 32-bit halves plus a sign word (ah or bh, all ones when
  // negative), then sums the partial products limb by limb, carrying into r0 through r3.
  val a0 = thisNs.and(0xFFFFFFFFL)
  val a1 = thisNs.shr(32).and(0xFFFFFFFFL)
  val bh = if (other < 0L) -1L else 0L
  val b0 = other.and(0xFFFFFFFFL)
  val b1 = other.shr(32).and(0xFFFFFFFFL)

  val r0 = (a0*b0)and 0xFFFFFFFFL
  val r1 = ((a0 * b0).shr(32).and(0xFFFFFFFFL) + (a1 * b0).and(0xFFFFFFFFL) + (a0 * b1).and(0xFFFFFFFFL))
  val r2 = ((r1.shr(32)).and(0xFFFFFFFFL) +  (a1 * b0).shr(32).and(0xFFFFFFFFL) + (a0 * b1).shr(32).and(0xFFFFFFFFL) + (bh * a0 + a1 * b1 + ah * b0).and(0xFFFFFFFFL))
  val r3 = ((r2.shr(32)).and(0xFFFFFFFFL) + ((bh * a0 + a1 * b1 + ah * b0).shr(32)).and(0xFFFFFFFFL) + (a1 * bh + ah * b1).and(0xFFFFFFFFL))

  var low = r0.and(0xFFFFFFFFL) or r1.and(0xFFFFFFFFL).shl(32)
  var high = r2.and(0xFFFFFFFFL) or r3.and(0xFFFFFFFFL).shl(32)
  val negative = ((high shr 63) and 1L) == 1L
  val signum = if (negative) -1L else +1L
  // Negates the 128-bit value in two's complement so the division works on its magnitude; high is
  // incremented only when low wraps to 0.
  if (negative) {
    low = (low.inv() +1).toLong()
    high = high.inv()
    if (low==0L)
      high++
  }

  var high_ns = 0L
  var low_ns = 0L

  (127 downTo 0).forEach {
    val b = when {
      it<64 -> (low shr it)
      else -> (high shr it-64)
    }

    // a) Shift remainder by 1 bit to the left
    high_ns = high_ns shl 1
    high_ns = high_ns or (b.and(0x1))

    if (high_ns >= NSEC_PER_SEC || high_ns<0) {
      high_ns -= NSEC_PER_SEC

      when {
        // A quotient bit at position 63 or above cannot fit a signed long, so this throws
        // ArithmeticException.
        it>=63 -> throw ArithmeticException("The result of a multiplication followed by division overflows a long")
        else -> low_ns = low_ns or (0x1L shl it)
      }
    }
  }

  return LongPair(low_ns * signum, signum * high_ns)
}

/**
 * Stores type on the view under a fixed integer key; passing null stores null under that key.
 */
inline fun View.setViewTag(type: ViewTag?) {
  setTag(2131429270, type)
}
