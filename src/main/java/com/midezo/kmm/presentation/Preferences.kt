package com.midezo.kmm.presentation

import storage.AppPreferences

/**
 * Reading settings kept in the app preferences. The theme shares its key and its value names with
 * onboarding.OnboardingTracker's theme mode.
 */
object Preferences {

    private const val KEY_ARTICLE_TEXT_SIZE_MODIFIER = "KEY_ARTICLE_TEXT_SIZE_MODIFIER"
    private const val KEY_THEME_MODE = "KEY_THEME_MODE"

    enum class Theme { AUTO, DAY, NIGHT }

    /**
     * Ratio applied to the article text size, 1 until one is saved.
     */
    var articleTextSizeModifier: Float
        get() = AppPreferences.getInstance().preferences.getFloat(KEY_ARTICLE_TEXT_SIZE_MODIFIER, 1f)
        set(value) = AppPreferences.getInstance().preferences.edit().putFloat(KEY_ARTICLE_TEXT_SIZE_MODIFIER, value).apply()

    /**
     * AUTO until a theme is stored.
     */
    var theme: Theme
        get() = AppPreferences.getInstance().preferences.getString(KEY_THEME_MODE, null)
            ?.let { name -> Theme.values().firstOrNull { it.name == name } } ?: Theme.AUTO
        set(value) = AppPreferences.getInstance().putString(KEY_THEME_MODE, value.name)
}
