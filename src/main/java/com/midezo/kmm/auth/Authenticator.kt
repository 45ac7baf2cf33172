package com.midezo.kmm.auth

/**
 * The account service that UserManager and the token refresh strategy call. A failed call
 * comes back as a failed Result (or a non-null Throwable), never thrown.
 */
interface Authenticator {
    suspend fun login(email: String, password: String): Result<Auth0Tokens>

    suspend fun loginSocial(token: String, social: Social): Result<Auth0Tokens>

    suspend fun logout(refreshToken: String): Throwable?

    suspend fun register(email: String, password: String): Result<Auth0Tokens>

    suspend fun renewToken(refreshToken: String): Result<Auth0Tokens>

    suspend fun resetPassword(email: String): Throwable?

    fun onDisconnected()

    enum class Social { GOOGLE, FACEBOOK, APPLE }
}
