package storage

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/**
 * The app's own key-value settings, in one SharedPreferences file of the application.
 */
class AppPreferences private constructor(val preferences: SharedPreferences) {

    /**
     * A null value removes the key.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        @JvmStatic
        fun getInstance(): AppPreferences = instance ?: synchronized(this) {
            instance ?: AppPreferences(
                AppContextHolder.app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
            ).also { instance = it }
        }
    }
}
