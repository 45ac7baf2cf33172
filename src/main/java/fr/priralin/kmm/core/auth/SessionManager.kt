/*
 * Keeps the session (access token, its expiry, refresh token and user id) in PreferenceStorage
 * under fixed keys. The getters read synchronously. The setters are suspend functions, while
 * clearSession() writes nulls synchronously. setAccessToken() takes the expiry from the token's
 * exp claim and stores it before it stores the token itself.
 */
package fr.priralin.kmm.core.auth

import com.zalnerel.jwt.JwtParser
import fr.priralin.kmm.core.log.SharedLogger
import fr.priralin.kmm.core.storage.PreferenceStorage
import fr.priralin.kmm.core.storage.getSerializable
import fr.priralin.kmm.core.storage.putSerializable
import fr.priralin.kmm.core.storage.putSerializableSuspend
import kotlinx.datetime.Instant

class SessionManager(
    private val preferenceStorage: PreferenceStorage,
) {
    /**
     * Writes null to all four keys, including the expiry.
     */
    fun clearSession() {
        preferenceStorage.putString(KEY_ACCESS_TOKEN, null)
        preferenceStorage.putString(KEY_REFRESH_TOKEN, null)
        preferenceStorage.putSerializable(KEY_ACCESS_TOKEN_EXPIRATION, null, Instant.serializer())
        preferenceStorage.putString(KEY_USER_ID, null)
    }

    fun getAccessToken() = preferenceStorage.getString(KEY_ACCESS_TOKEN)

    fun getAccessTokenExpiration() = preferenceStorage.getSerializable(KEY_ACCESS_TOKEN_EXPIRATION, Instant.serializer())

    fun getRefreshToken() = preferenceStorage.getString(KEY_REFRESH_TOKEN)

    fun getUserId() = preferenceStorage.getString(KEY_USER_ID)

    suspend fun setAccessToken(value: String?) {
        // For example, exp 90 (seconds) becomes 90000 ms after the epoch; a null token, a token
        // that does not parse, or exp ≤ 0 stores a null expiry and clears the old one. The expiry
        // is written first, so for a short moment a reader can see the new expiry next to the old
        // token.
        setAccessTokenExpiration(
            // extract token expiration
            value?.let { JwtParser.parseToJsonObject(it)?.exp }
                // keep it only if not 0
                ?.takeIf { it > 0 }
                // generate instant from epoch (transform seconds to milliseconds)
                ?.let { Instant.fromEpochMilliseconds(it * 1000) },
        )
        preferenceStorage.putStringSuspend(KEY_ACCESS_TOKEN, value)
    }

    suspend fun setAccessTokenExpiration(value: Instant?) {
        SharedLogger.debug("12345 Saving access token expiration: $value")
        preferenceStorage.putSerializableSuspend(KEY_ACCESS_TOKEN_EXPIRATION, value, Instant.serializer())
    }

    suspend fun setRefreshToken(value: String?) {
        preferenceStorage.putStringSuspend(KEY_REFRESH_TOKEN, value)
    }

    suspend fun setUserId(value: String?) {
        preferenceStorage.putStringSuspend(KEY_USER_ID, value)
    }

    companion object {
        /**
         * These strings are the stored key names, so renaming them makes sessions saved earlier
         * unreadable.
         */
        private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
        private const val KEY_ACCESS_TOKEN_EXPIRATION = "KEY_ACCESS_TOKEN_EXPIRATION"
        private const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
        private const val KEY_USER_ID = "KEY_USER_ID"
    }
}
