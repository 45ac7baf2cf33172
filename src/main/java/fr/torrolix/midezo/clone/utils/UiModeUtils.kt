/*
 * Reads and changes the app's night mode. The branch depends on BuildUtils.isSDK31OrAbove: on SDK
 * 31 and above it uses UiModeManager, and below that it uses AppCompatDelegate's default night
 * mode. The three setters take the same branch as the reader.
 */
package fr.torrolix.midezo.clone.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

object UiModeUtils {
    /**
     * JvmName is needed because the Context extension below also compiles to a static method
     * taking a Context, and the two would otherwise clash.
     */
    @JvmName("isContextInDarkMode")
    fun isInDarkMode(context: Context): Boolean = context.isInDarkMode()

    /**
     * Return true when ui is in dark mode
     */
    fun Context.isInDarkMode(): Boolean {
        // The current configuration is checked first: if its night bits are UI_MODE_NIGHT_YES,
        // dark mode is reported without reading the stored setting.
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            return true
        }

        // Otherwise the requested mode decides. A null UiModeManager, an AUTO mode or a
        // follow-system mode all fall through to false.
        if (BuildUtils.isSDK31OrAbove) {
            val uiModeManager = this.applicationContext.getSystemService(UiModeManager::class.java)
            if (uiModeManager?.nightMode == UiModeManager.MODE_NIGHT_YES) {
                return true
            }
        } else {
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                return true
            }
        }

        return false
    }

    /**
     * Allow to set the theme on "dark" mode
     */
    fun Context.setDarkMode() {
        if (BuildUtils.isSDK31OrAbove) {
            this.applicationContext.getSystemService(UiModeManager::class.java)?.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    /**
     * Allow to set the theme on "light" mode
     */
    fun Context.setLightMode() {
        if (BuildUtils.isSDK31OrAbove) {
            this.applicationContext.getSystemService(UiModeManager::class.java)?.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    /**
     * Allow to set the theme on "follow system" mode
     */
    fun Context.setSystemMode() {
        if (BuildUtils.isSDK31OrAbove) {
            this.applicationContext.getSystemService(UiModeManager::class.java)?.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
