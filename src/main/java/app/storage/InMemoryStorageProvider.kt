/*
 * Supplies in-memory preferences; each call builds a new, empty InMemorySharedPreferences
 * instance.
 */
package app.storage

import android.content.SharedPreferences

class InMemoryStorageProvider : () -> SharedPreferences {

    companion object {
        val instance = InMemoryStorageProvider()
    }

    override fun invoke() = InMemorySharedPreferences()
}
