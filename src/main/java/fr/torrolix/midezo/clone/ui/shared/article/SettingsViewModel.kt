/*
 * Holds the theme and font size ratio, both seeded from Preferences. A theme picked with
 * updateTheme stays in memory until saveSettings writes it, and restoreSettings resets it to the
 * stored theme.
 */
package fr.torrolix.midezo.clone.ui.shared.article

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.midezo.kmm.presentation.Preferences
import com.midezo.kmm.presentation.Preferences.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val _fontSizeRatio: MutableStateFlow<Float> = MutableStateFlow(Preferences.articleTextSizeModifier)
    val fontSizeRatio = _fontSizeRatio.asStateFlow()
    private val _theme: MutableStateFlow<Theme> = MutableStateFlow(Preferences.theme)
    val theme = _theme.asStateFlow()

    fun updateTheme(theme: Theme) = _theme.update { theme }

    /**
     * Writes the pending theme and the given ratio to Preferences, publishes the ratio, then runs
     * then synchronously on the caller's thread.
     */
    fun saveSettings(fontSizeRatio: Float, then: () -> Unit) {
        Preferences.theme = _theme.value
        Preferences.articleTextSizeModifier = fontSizeRatio
        _fontSizeRatio.update { fontSizeRatio }
        then()
    }

    fun restoreSettings() = _theme.update { Preferences.theme }
}
