/*
 * Maps each DisplayMode to a color resource and resolves it through ContextCompat against the
 * given context. getModeColor returns one resolved color int, while getModeColorStateList loads a
 * state-dependent color list from a separate set of resources.
 */
package app.theme

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.data.DisplayMode
import fr.torrolix.midezo.clone.R

fun DisplayMode.getModeColor(context: Context): Int {
    return ContextCompat.getColor(
        context,
        when (this) {
            DisplayMode.AUTO -> R.color.display_mode_list_auto
            DisplayMode.LIGHT -> R.color.display_mode_list_light
            DisplayMode.DARK -> R.color.display_mode_list_dark
        }
    )
}

fun DisplayMode.getModeColorStateList(context: Context): ColorStateList? {
    // The return type is nullable because ContextCompat.getColorStateList can return null.
    return ContextCompat.getColorStateList(
        context,
        when (this) {
            DisplayMode.AUTO -> R.color.display_mode_auto
            DisplayMode.LIGHT -> R.color.display_mode_light
            DisplayMode.DARK -> R.color.display_mode_dark
        }
    )
}
