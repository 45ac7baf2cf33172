package auth

import fr.priralin.kmm.core.rest.exception.RestException
import com.midezo.kmm.auth.Authenticator

/**
 * The app's account service (AuthenticatorImpl): the Authenticator calls, plus the login forms
 * that the sign-in screens use. Each reports a failure in its result instead of throwing.
 */
interface AuthRepository : Authenticator {
    suspend fun loginSocial(accessCode: String, method: LoginMethod): AuthResponse

    fun loginWithPassword(username: String, password: String): AuthResponse

    fun loginWithOtp(phone: String, opt: String): AuthResponse

    fun startPasswordless(phone: String): RestException?

    fun startPasswordReset(email: String): RestException?

    enum class LoginMethod { GOOGLE, FACEBOOK, APPLE }
}
