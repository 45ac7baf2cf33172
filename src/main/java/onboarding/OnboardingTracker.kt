package onboarding

import androidx.annotation.StringRes
import com.midezo.kmm.presentation.Preferences
import fr.torrolix.midezo.clone.R
import storage.AppPreferences

/**
 * Onboarding progress and theme choice, kept in the app preferences by enum name.
 */
object OnboardingTracker {

    private const val KEY_ONBOARDING_STATUS = "KEY_ONBOARDING_STATUS"
    private const val KEY_THEME_MODE = "KEY_THEME_MODE"

    /**
     * Tab order of the accessibility screen: the ordinal is the tab position.
     */
    enum class ThemeMode(@StringRes val titleRes: Int) {
        AUTO(R.string.accessibility_theme_auto), DAY(R.string.accessibility_theme_day), NIGHT(R.string.accessibility_theme_night)
    }

    enum class OnboardingSeenStatus { FIRST_LAUNCH, PART2, SECOND_LAUNCH, PART4 }

    /**
     * AUTO until a theme is stored.
     */
    fun themeMode(): ThemeMode =
        AppPreferences.getInstance().preferences.getString(KEY_THEME_MODE, null)
            ?.let { name -> ThemeMode.values().firstOrNull { it.name == name } } ?: ThemeMode.AUTO

    /**
     * FIRST_LAUNCH until a status is stored.
     */
    fun resolveStatus(): OnboardingSeenStatus =
        AppPreferences.getInstance().preferences.getString(KEY_ONBOARDING_STATUS, null)
            ?.let { name -> OnboardingSeenStatus.values().firstOrNull { it.name == name } }
            ?: OnboardingSeenStatus.FIRST_LAUNCH

    fun saveStatus(status: OnboardingSeenStatus) {
        AppPreferences.getInstance().putString(KEY_ONBOARDING_STATUS, status.name)
    }

    /** The text scale saved from the accessibility screen: the article text's size ratio. */
    fun savedFontScale(): Float = Preferences.articleTextSizeModifier

    /** Stores the theme and the text scale the accessibility screen applies. */
    fun saveAccessibility(themeMode: ThemeMode, fontScale: Float) {
        AppPreferences.getInstance().putString(KEY_THEME_MODE, themeMode.name)
        Preferences.articleTextSizeModifier = fontScale
    }
}
