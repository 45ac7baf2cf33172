package statusbar

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

/**
 * The reader's system bars once it draws edge to edge: from Android 10 the system adds no
 * contrast scrim behind them, so the pages show through.
 */
object StatusBarStyle {

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun apply(window: Window) {
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}
