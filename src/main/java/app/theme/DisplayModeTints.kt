/*
 * Turns each DisplayMode into a tint list by resolving the mode's color resource against the
 * context and wrapping it with ColorStateList.valueOf, so every state uses that color.
 */
package app.theme

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.data.DisplayMode
import fr.torrolix.midezo.clone.R

fun DisplayMode.getModeTintList(context: Context): ColorStateList {
    return ColorStateList.valueOf(
        ContextCompat.getColor(
            context,
            when(this) {
                DisplayMode.AUTO -> R.color.display_mode_tint_auto
                DisplayMode.LIGHT -> R.color.display_mode_tint_light
                DisplayMode.DARK -> R.color.display_mode_tint_dark
            }
        )
    )
}
