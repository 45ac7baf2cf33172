package app.theme

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.evdarix.onereader.data.DisplayMode

/**
 * Wraps one resolved color in a single-state list, so the tint ignores view state.
 */
fun DisplayMode.getModeTintList(context: Context): ColorStateList {
    return ColorStateList.valueOf(
        ContextCompat.getColor(
            context,
            when(this) {
                DisplayMode.AUTO -> 2131100745
                DisplayMode.LIGHT -> 2131100747
                DisplayMode.DARK -> 2131100746
            }
        )
    )
}
