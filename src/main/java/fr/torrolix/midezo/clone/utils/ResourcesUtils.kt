/*
 * Resources and Context extensions for night mode, the tablet flag, dp conversion and hex colour
 * strings.
 */
package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.ColorRes

import androidx.core.content.ContextCompat

import fr.torrolix.midezo.clone.R

import java.util.Locale

object ResourcesUtils {

    fun Resources.isDarkModeOn(): Boolean {
        return (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Also true when the night bits are UNDEFINED.
     */
    fun Resources.isDarkModeOnOrUnknown(): Boolean {
        return isDarkModeOn() ||
                (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_UNDEFINED
    }

    fun Resources.isTablet() = getBoolean(R.bool.isTablet)

    /**
     * Truncates toward zero: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    fun Resources.dpToPx(dp: Int): Int {
        return (dp * displayMetrics.density).toInt()
    }

    fun Context.toHexColor(@ColorRes colorResId: Int): String {
        // The mask drops alpha, so 0x80FF0000 becomes #FF0000; Locale.ENGLISH keeps the hex digits
        // ASCII.
        return "#%06X".format(Locale.ENGLISH, ContextCompat.getColor(this, colorResId) and 0xffffff)
    }
}
