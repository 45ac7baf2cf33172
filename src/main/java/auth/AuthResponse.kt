/*
 * Carries either the tokens or the error from an authentication attempt, and turns that pair into
 * a token-or-exception result for callers.
 */
package auth

class AuthResponse(
    val authTokens: AuthTokens? = null,
    val throwable: Throwable? = null,
) {
    /**
     * Tokens win when both are set, and the stored throwable is then ignored; with neither set, an
     * IllegalStateException is thrown instead.
     */
    fun getAuthTokensOrThrow(): AuthTokens = authTokens ?: throw (throwable ?: IllegalStateException("AuthResponse need tokens or error"))

    override fun toString(): String = "AuthResponse(authTokens=$authTokens, throwable=$throwable)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResponse) return false

        if (authTokens != other.authTokens) return false
        if (throwable != other.throwable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = authTokens?.hashCode() ?: 0
        result = 31 * result + (throwable?.hashCode() ?: 0)
        return result
    }
}
