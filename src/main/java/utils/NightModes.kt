package utils

import android.app.UiModeManager

/**
 * Application night modes set through the system UiModeManager (Android 12 and later).
 */
object LightNightMode {
    fun apply(manager: UiModeManager?) = manager?.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
}

object DarkNightMode {
    fun apply(manager: UiModeManager?) = manager?.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
}

/**
 * Follows the system setting.
 */
object DefaultNightMode {
    fun apply(manager: UiModeManager?) = manager?.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
}
