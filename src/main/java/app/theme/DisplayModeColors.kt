package app.theme

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.data.DisplayMode

/**
 * The when covers every DisplayMode, so adding a mode will not compile until it gets a color here.
 */
fun DisplayMode.getModeColor(context: Context): Int {
    return ContextCompat.getColor(
        context,
        when (this) {
            DisplayMode.AUTO -> 2131100781
            DisplayMode.LIGHT -> 2131100783
            DisplayMode.DARK -> 2131100782
        }
    )
}

/**
 * Same per-mode mapping as getModeColor, but resolves a state list, which may be null.
 */
fun DisplayMode.getModeColorStateList(context: Context): ColorStateList? {
    return ContextCompat.getColorStateList(
        context,
        when (this) {
            DisplayMode.AUTO -> 2131100667
            DisplayMode.LIGHT -> 2131100675
            DisplayMode.DARK -> 2131100668
        }
    )
}
