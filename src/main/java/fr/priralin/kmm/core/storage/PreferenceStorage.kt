/*
 * Wraps Android SharedPreferences with typed accessors, where nullable getters return null for an
 * absent key and nullable setters remove the key on null. Factory.sharedPreferences must be
 * assigned before create(), which also takes the Json exposed to callers. Setters use apply(),
 * which writes asynchronously, except putStringSuspend, which uses commit() and waits for the
 * write.
 */
package fr.priralin.kmm.core.storage

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlinx.serialization.json.Json

class PreferenceStorage internal constructor(
    val json: Json,
    private val sharedPreferences: SharedPreferences
) {

    object Factory {

        lateinit var sharedPreferences: SharedPreferences

        fun isSet() = ::sharedPreferences.isInitialized

        fun create(
            json: Json
        ): PreferenceStorage {
            return PreferenceStorage(
                json = json,
                sharedPreferences = sharedPreferences
            )
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    // Doubles are stored as their raw long bits
    fun getDouble(key: String): Double? {
        // contains() is checked first because getLong needs a default, and a default of 0 would
        // read as a stored 0.0, whose raw bits are 0.
        return if (sharedPreferences.contains(key)) {
            Double.fromBits(sharedPreferences.getLong(key, 0))
        } else {
            null
        }
    }

    fun getFloat(key: String): Float? {
        return if (sharedPreferences.contains(key)) {
            sharedPreferences.getFloat(key, 0F)
        } else {
            null
        }
    }

    fun getString(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun putDouble(key: String, value: Double?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            // SharedPreferences has no double type, so for example 1.5 is saved as its long bits
            // and decoded back to exactly 1.5.
            sharedPreferences.edit().putLong(key, value.toRawBits()).apply()
        }
    }

    fun putFloat(key: String, value: Float?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            sharedPreferences.edit().putFloat(key, value).apply()
        }
    }

    fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    @SuppressLint("ApplySharedPref")
    suspend fun putStringSuspend(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).commit()
    }
}
