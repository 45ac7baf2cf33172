package app.compat

import android.content.SharedPreferences

/**
 * Use this class to create a simple data store for key-value pairs of String,
 * Int and Long values using the Android SharedPreferences systems.
 *
 * @param prefs The preferences file to be used for storing the data.
 */
class PrefsStore(
    private val prefs: SharedPreferences
) {

    /**
     * Provides access to key-value pairs of the type Int.
     *
     * @param key A unique String associated with the data.
     * @param canBeSaved A callback that decides whether the data may be saved.
     * The default callback always returns true.
     */
    fun createIntProperty(
        key: String,
        canBeSaved: CanSaveCallback = DefaultCallback
    ) = PrefProperty(
        getter = prefs::getInt,
        default = 0,
        key = key,
        canBeSaved = canBeSaved,
        setter = prefs.edit()::putInt
    )

    /**
     * Provides access to key-value pairs of the type Long.
     *
     * @param key A unique String associated with the data.
     * @param canBeSaved A callback that decides whether the data may be saved.
     * The default callback always returns true.
     */
    fun createLongProperty(
        key: String,
        canBeSaved: CanSaveCallback = DefaultCallback
    ) = PrefProperty(
        getter = prefs::getLong,
        default = 0L,
        key = key,
        canBeSaved = canBeSaved,
        setter = prefs.edit()::putLong
    )

    /**
     * Provides access to key-value pairs of the type String.
     *
     * @param key A unique String associated with the data.
     * @param canBeSaved A callback that decides whether the data may be saved.
     * The default callback always returns true.
     */
    fun createStringProperty(
        key: String,
        canBeSaved: CanSaveCallback = DefaultCallback
    ) = PrefProperty(
        getter = prefs::getString,
        default = null,
        key = key,
        canBeSaved = canBeSaved,
        setter = prefs.edit()::putString
    )


    /**
     * Shared by all three factory methods when no callback is passed. It holds no state, so the
     * single instance can serve every property and key at once.
     */
    private object DefaultCallback: CanSaveCallback {
        // The key is ignored, so every value is allowed to be saved.
        override fun invoke(key: String): Boolean = true
    }

}
