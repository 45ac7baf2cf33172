package fr.torrolix.midezo.clone.utils

import helpers.RegexHelper
import android.graphics.drawable.GradientDrawable

object ColorUtils {


    /**
     * Returns a drawable with rounded edges on all corners
     */
    fun getCornerBackgroundDrawable(backgroundColor: Int, radiusPx: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(backgroundColor)
            // Eight values are four corners, each with an x and a y radius, all set to the same
            // radius.
            cornerRadii = floatArrayOf(
                radiusPx, radiusPx,
                radiusPx, radiusPx,
                radiusPx, radiusPx,
                radiusPx, radiusPx
            )
        }
    }

    /**
     * Will return true if given string is a valid hexadecimal color
     */
    fun isValidHexColor(hexColor: String?): Boolean {
        // Accepts '#' with exactly 6 or 8 hex digits, such as "#FF0000" or "#80FF0000"; null gives
        // false.
        return hexColor?.let { RegexHelper.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$", it) } == true
    }


}
