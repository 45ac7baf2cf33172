package util

import kotlin.math.roundToInt

object MathUtil {

    /** The nearest whole number (halves round up), as the zoom view's pixel sizes take it. */
    @JvmStatic
    fun round(value: Number): Int = value.toFloat().roundToInt()
}
