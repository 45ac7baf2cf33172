/*
 * Holds an access token with an optional refresh token; both can be overridden.
 */
package fr.priralin.kmm.core.auth

@Suppress("unused")
open class AuthTokens(
    open val accessToken: String,
    open val refreshToken: String?,
) {
    override fun toString() = "{accessToken:'$accessToken', refreshToken:$refreshToken}"
}
