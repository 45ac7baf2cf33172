/*
 * Supplies a SharedPreferences. On the IO dispatcher it builds an AES-GCM master key in the
 * Android keystore and opens encrypted preferences named EncryptedStorage, while the caller
 * blocks. On timeout or any exception, the caller gets plain private preferences named
 * FallbackStorage instead.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

internal class LegacyPrefsInitializer(
    private val storage: Storage
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {

        fun fallbackPrefs() = storage.context.getSharedPreferences("FallbackStorage", Context.MODE_PRIVATE)

        return try {

            runBlocking {

                // Falls back to plain preferences if the encrypted ones take longer than two seconds.
                val prefs = CoroutineScope(Dispatchers.IO).async {

                    val context = storage.context

                    // The key spec allows both encryption and decryption, using GCM with no
                    // padding at the library's default AES-GCM size.
                    val masterKey = MasterKey.Builder(context)
                        .setKeyGenParameterSpec(
                            KeyGenParameterSpec.Builder(
                                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                            )
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                                .build()
                        )
                        .build()

                    // AES256-SIV is deterministic, so a given preference name always maps to the
                    // same encrypted key; values use AES256-GCM.
                    EncryptedSharedPreferences.create(
                        context,
                        "EncryptedStorage",
                        masterKey,
                        PrefKeyEncryptionScheme.AES256_SIV,
                        PrefValueEncryptionScheme.AES256_GCM
                    )
                }
                // TimeoutCancellationException is an Exception, so the catch below turns a slow
                // start into the fallback; the separately scoped async job keeps running.
                withTimeout(2000) { prefs.await() }
            }
        }
        catch (ignore: Exception) {
            fallbackPrefs()
        }
    }
}
