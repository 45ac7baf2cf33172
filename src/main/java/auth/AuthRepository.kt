package auth


import com.midezo.kmm.auth.Authenticator

/**
 * The app's account service (AuthenticatorImpl): the Authenticator calls, plus the login forms
 * that the sign-in screens use. Each reports a failure in its result instead of throwing.
 */
interface AuthRepository : Authenticator {
    suspend fun loginSocial(accessCode: String, method: LoginMethod): AuthResponse

    fun loginWithPassword(username: String, password: String): AuthResponse

    fun loginWithOtp(phone: String, opt: String): AuthResponse

    fun startPasswordless(phone: String): Throwable?

    fun startPasswordReset(email: String): Throwable?

    enum class LoginMethod { GOOGLE, FACEBOOK, APPLE }
}
