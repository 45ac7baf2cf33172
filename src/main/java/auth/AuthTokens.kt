/*
 * Holds the tokens from a sign-in: the access and refresh tokens are handed up to ApiResult, plus
 * an OpenID token that ApiResult is not given.
 */
package auth

import api.ApiResult

class AuthTokens(
    override val accessToken: String,
    override val refreshToken: String?,
    val openIdToken: String,
) : ApiResult(accessToken, refreshToken) {
    override fun toString(): String = "Auth0Tokens(accessToken=$accessToken, refreshToken=$refreshToken, openIdToken=$openIdToken)"

    /**
     * Equality compares all three tokens, so two instances that differ only in openIdToken are
     * unequal, and a null refreshToken matches only another null; hashCode hashes the same three
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthTokens) return false
        if (accessToken != other.accessToken) return false
        if (refreshToken != other.refreshToken) return false
        if (openIdToken != other.openIdToken) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + openIdToken.hashCode()
        return result
    }
}
