/*
 * Serializable session holding a user UUID, session, access and refresh tokens, and an expiration
 * instant.
 */
package com.midezo.kmm.logic.comment

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class ViafouraSession(
    val userUUID: String,
    val session: String,
    val accessToken: String,
    val refreshToken: String,
    private val expiration: Instant,
) {
    /**
     * Gives read-only access to the private expiration field.
     */
    fun getExpiration(): Instant = expiration
}
