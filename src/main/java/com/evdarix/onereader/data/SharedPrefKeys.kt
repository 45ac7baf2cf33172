/*
 * Maps each entry to its stored string; the first names the preferences file, the others are keys
 * within it.
 */
package com.evdarix.onereader.data

enum class SharedPrefKeys(val key: String) {
    SHARED_PREFERENCES_NAME("oneReader"),
    DISPLAY_CONFIG("orDisplayConfig"),
    LINE_SPACING_CONFIG("orLineSpacingConfig"),
    TEXT_SIZE_CONFIG("orTextSizeConfig"),
    TUTORIAL_DISPLAYED("orTutorialDisplayed")
}
