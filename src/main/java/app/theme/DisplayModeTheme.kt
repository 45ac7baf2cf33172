/*
 * Resolves a color for each DisplayMode from fixed numeric resource ids rather than R references.
 * getModeThemeTintList wraps one resolved color in ColorStateList.valueOf, so the tint stays the
 * same in every view state.
 */
package app.theme

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.data.DisplayMode

fun DisplayMode.getModeThemeColor(context: Context): Int {
    return ContextCompat.getColor(
        context,
        when (this) {
            DisplayMode.AUTO -> 2131100876
            DisplayMode.LIGHT -> 2131100878
            DisplayMode.DARK -> 2131100877
        }
    )
}

fun DisplayMode.getModeThemeTintList(context: Context): ColorStateList {
    return ColorStateList.valueOf(
        ContextCompat.getColor(
            context,
            when(this) {
                DisplayMode.AUTO -> 2131100861
                DisplayMode.LIGHT -> 2131100863
                DisplayMode.DARK -> 2131100862
            }
        )
    )
}
