/*
 * Gathers unrelated helpers for byte and stream input, JSON reader choice, image request checks
 * and progression arithmetic; none keeps state, so they can be called in any order.
 */
package app.util4

import app.json.JsonFormat
import app.jsonreader.ActionHolder
import app.jsonreader.ChangeEvent
import app.jsonreader.ChangeEventPretty
import app.player.ImageRequest
import app.resolvers.BillingHelper
import app.resolvers.MemoryTarget
import app.image2.ViewTarget
import android.widget.ImageView
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import kotlin.math.max

public fun toReadChannel(content: ByteArray): io.ktor.utils.io.a_2 =
    io.ktor.utils.io.a_2(ByteBuffer.wrap(content, 0, content.size))

/**
 * Picks ChangeEventPretty only when prettyPrint is enabled; both readers share the same lexer and
 * buffer.
 */
public fun createJsonReader(json: JsonFormat, lexer: ActionHolder, buffer: CharArray): ChangeEvent = if (json.configuration.prettyPrint) {
    ChangeEventPretty(lexer, buffer)
} else {
    ChangeEvent(lexer, buffer)
}

internal fun ImageRequest.isDirectImageLoad(): Boolean {
    return when (mode.ordinal) {
        0 -> false
        1 -> true
        2 -> {
            val target = target
            val source = source
            // && binds tighter than ||, so any MemoryTarget source returns true whatever the
            // target is.
            source is BillingHelper && target is ViewTarget<*>
                    && target.view is ImageView && source.view == target.view || source is MemoryTarget<*>
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

// Remainder of a division by a positive divisor, always in 0 until divisor.
private fun positiveMod(value: Int, divisor: Int): Int {
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}

/**
 * Returns the last value stepped to from start without passing endInclusive, e.g. start 0, end 10,
 * step 3 gives 10 minus positiveMod(1 - 0, 3) = 9; an already empty range returns endInclusive.
 */
internal fun ProgressionLastElement(start: Int, endInclusive: Int, step: Int): Int {
    when {
        step > 0 -> return if (start >= endInclusive) endInclusive else endInclusive - positiveMod(
            positiveMod(endInclusive, step) - positiveMod(start, step),
            step
        )

        step < 0 -> return if (start <= endInclusive) endInclusive else endInclusive + positiveMod(
            positiveMod(start, -step) - positiveMod(endInclusive, -step),
            -step
        )

        else -> throw IllegalArgumentException("Step is zero.")
    }
}

fun InputStream.readBytes(): ByteArray {
    // Starts at the larger of DEFAULT_BUFFER_SIZE and available(), which only sets the initial
    // capacity.
    val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, this.available()))
    copyStream(buffer)
    return buffer.toByteArray()
}
