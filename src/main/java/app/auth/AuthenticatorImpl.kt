/*
 * Adapts the Auth0 Android SDK to the app's AuthRepository. Most operations build a request on one
 * shared AuthenticationAPIClient, run it blocking with execute(), turn returned Credentials into
 * AuthTokens through toTokens, and pass any throwable through mapError to get a RestException.
 * Outcomes reach callers in one of three shapes: Result, AuthResponse holding either tokens or an
 * error, or a nullable error where null means success. Google sign-in instead opens the browser
 * through WebAuthProvider and suspends until AuthCallbackAdapter resumes it.
 */
package app.auth

import com.auth0.android.Auth0
import auth.AuthRepository
import auth.AuthResponse
import auth.AuthTokens
import com.auth0.android.NetworkErrorException
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.PasswordlessType
import com.auth0.android.request.DefaultClient
import com.midezo.kmm.auth.Auth0Tokens
import com.midezo.kmm.auth.Authenticator
import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.exception.KnownRestException.ErrorCode as AuthErrorType
import fr.priralin.kmm.core.rest.exception.RestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.core.log.Logger
import app.request.RequestParams
import android.widget.Toast
import app.ui3.DeepLinks
import app.startup.MainApplication
import com.auth0.android.provider.WebAuthProvider
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.suspendCoroutine

class AuthenticatorImpl(private val application: MainApplication) : AuthRepository {

    /**
     * Used as both the URL scheme and a path segment of the browser callback URL.
     */
    private val packageName = application.packageName
    /**
     * DOMAIN is a getter that is read anew on each access, but this account keeps the value it had
     * when the authenticator was constructed.
     */
    val account = Auth0("YOUR_CLIENT_ID", DOMAIN).apply {
        networkingClient = DefaultClient()
    }
    /**
     * Created on first use; every request below goes through this single client.
     */
    private val authClient by lazy {
        AuthenticationAPIClient(account)
    }

    /**
     * toResult converts the AuthResponse, so a failure carries whatever getAuthTokensOrThrow
     * throws.
     */
    override suspend fun login(email: String, password: String): Result<Auth0Tokens> =
        loginWithPassword(email, password).toResult()

    /**
     * valueOf needs social.name to match a LoginMethod constant exactly; otherwise it throws here,
     * outside the try in the overload below.
     */
    override suspend fun loginSocial(token: String, social: Authenticator.Social): Result<Auth0Tokens> =
        loginSocial(token, AuthRepository.LoginMethod.valueOf(social.name)).toResult()

    /**
     * Revokes the refresh token with a blocking call; null signals success.
     */
    override suspend fun logout(refreshToken: String): Throwable? = try {
        authClient.revokeToken(refreshToken).execute()
        null
    } catch (throwable: Throwable) {
        throwable.mapError()
    }

    override suspend fun register(email: String, password: String): Result<Auth0Tokens> = try {
        // offline_access is the OpenID scope that requests a refresh token, which renewToken
        // depends on later.
        authClient.signUp(email, password, connection = CONNECTION).setScope("openid profile email offline_access").execute()
            .let { Result.success(toTokens(it)) }
    } catch (throwable: Throwable) {
        Result.failure(throwable.mapError())
    }

    override suspend fun renewToken(refreshToken: String): Result<Auth0Tokens> = try {
        // The scope goes in as a raw parameter because the renew request is built with
        // addParameter rather than setScope.
        authClient.renewAuth(refreshToken).addParameter("scope", "openid profile email offline_access").execute()
            .let { Result.success(toTokens(it)) }
    } catch (throwable: Throwable) {
        Result.failure(throwable.mapError())
    }

    override suspend fun resetPassword(email: String): Throwable? = startPasswordReset(email)

    /**
     * The session ended: the user is told, and the sign-in screen opens from the application
     * context, as no activity is at hand here.
     */
    override fun onDisconnected() {
        Toast.makeText(application, R.string.session_expired_toast, Toast.LENGTH_LONG).show()
        DeepLinks.openAuthentication(application, true, true)
    }

    private fun AuthResponse.toResult(): Result<Auth0Tokens> = runCatching { getAuthTokensOrThrow() }

    /**
     * Google always goes through the browser; the other methods exchange a native token. Errors
     * are returned inside the AuthResponse rather than thrown.
     */
    override suspend fun loginSocial(accessCode: String, method: AuthRepository.LoginMethod): AuthResponse {
        return try {
            val tokens = when (method) {
                AuthRepository.LoginMethod.GOOGLE -> loginWithBrowser()
                else -> {
                    authClient.run {
                        when (method) {
                            AuthRepository.LoginMethod.GOOGLE -> throw Throwable("Google in app Connect isn't allowed on Android")
                            // accessCode is exchanged as a Facebook session token, with its type
                            // identified by FACEBOOK_TOKEN_TYPE.
                            AuthRepository.LoginMethod.FACEBOOK -> loginWithNativeSocialToken(accessCode, FACEBOOK_TOKEN_TYPE).setScope("openid profile email offline_access")
                            // These plain Throwables are caught below and, not being
                            // AuthenticationExceptions, map to UNKNOWN with their message.
                            AuthRepository.LoginMethod.APPLE -> throw Throwable("Apple Connect isn't allowed on Android")
                        }
                    }.execute().run { toTokens(this) }
                }
            }
            AuthResponse(tokens, null)
        } catch (throwable: Throwable) {
            AuthResponse(null, throwable.mapError())
        }
    }

    private suspend fun loginWithBrowser(): AuthTokens {
        // The browser flow needs a live activity; when none is available the thrown error ends up
        // as an UNKNOWN failure in loginSocial.
        val activity = application.activityRef?.get() ?: throw Throwable("[AuthenticatorImpl] No current activity")
        val parameter = RequestParams.create().run {
            put("scope", "openid profile email offline_access")
            put("audience", "https://$DOMAIN")
            params.toMap()
        }
        // The coroutine stays suspended until AuthCallbackAdapter resumes it from the SDK
        // callback.
        return suspendCoroutine { continuation ->
            var callbackUrl = "$packageName://$DOMAIN/android/$packageName/callback"
            Logger.debug("[AuthenticatorImpl] Login with Google callback url $callbackUrl")

            val builder = WebAuthProvider.login(account)
            // Set before the parameters so that a "connection" key in them would replace it;
            // only scope and audience are present there now.
            builder.withConnection("google-oauth2")
            builder.withRedirectUri(callbackUrl)
            // Only non-null parameters are forwarded, as strings
            builder.withParameters(parameter.filterValues { it != null }.mapValues { it.value.toString() })
            // Passing this lets the adapter reuse toTokens for the credentials.
            builder.start(activity, AuthCallbackAdapter(continuation, this))
        }
    }

    /**
     * Runs the network request on the caller's thread; the suspend login above calls it directly.
     */
    override fun loginWithPassword(username: String, password: String): AuthResponse {
        return try {
            // The password grant against the default directory.
            val accessTokenRequest = authClient.login(username, password).setScope("openid profile email offline_access")
            val response = accessTokenRequest.execute()
            val tokens = toTokens(response)
            AuthResponse(tokens, null)
        } catch (throwable: Throwable) {
            AuthResponse(null, throwable.mapError())
        }
    }

    override fun loginWithOtp(phone: String, opt: String): AuthResponse {
        return try {
            // opt is the code that startPasswordless sent by SMS.
            val request = authClient.loginWithPhoneNumber(phone, opt)
            val response = request.execute()
            val tokens = toTokens(response)
            AuthResponse(tokens, null)
        } catch (throwable: Throwable) {
            AuthResponse(null, throwable.mapError())
        }

    }

    override fun startPasswordless(phone: String): RestException? {
        return try {
            // Only triggers the SMS code; loginWithOtp completes the sign-in.
            authClient.passwordlessWithSMS(phone, PasswordlessType.CODE).execute()
            null
        } catch (throwable: Throwable) {
            throwable.mapError()
        }
    }

    override fun startPasswordReset(email: String): RestException? {
        return try {
            // Targets the CONNECTION database, the same one signUp uses.
            authClient.resetPassword(email, CONNECTION).execute()
            null
        } catch (throwable: Throwable) {
            throwable.mapError()
        }
    }

    /**
     * The checks run in order and the first match wins; for example, invalid_grant with "Unknown
     * or invalid refresh token." yields INVALID_REFRESH_TOKEN.
     */
    private fun Throwable.mapError(): RestException {
        if (this !is AuthenticationException) {
            // Any throwable that did not come from the SDK's authentication errors keeps only its
            // message.
            return KnownRestException(AuthErrorType.UNKNOWN, message)
        }
        // Error false credentials
        if ("access_denied" == this.getCode()) {
            return KnownRestException(AuthErrorType.ACCESS_DENIED, this.message)
        }
        // In Kotlin && binds tighter than ||, so each invalid_grant clause is paired with its own
        // description.
        if ("invalid_user_password" == this.getCode()
                || "invalid_grant" == this.getCode() && "Wrong email or password." == this.getDescription()
                || "invalid_grant" == this.getCode() && "Wrong phone number or verification code." == this.getDescription()
                || "invalid_grant" == this.getCode() && "Wrong email or verification code." == this.getDescription()
        ) {
            return KnownRestException(AuthErrorType.WRONG_CREDENTIALS, this.message)
        }

        if ("invalid_grant" == this.getCode()
                && "Unknown or invalid refresh token." == this.getDescription()) {

            return KnownRestException(AuthErrorType.INVALID_REFRESH_TOKEN, this.message)
        }

        if ("mfa_required" == this.getCode()
                || "a0.mfa_required" == this.getCode()) {
            return KnownRestException(AuthErrorType.VERIFICATION_REQUIRED, message)
        }

        // Error wrong password
        if ("invalid_password" == this.getCode()
                && "PasswordHistoryError" == this.getValue("name")) {

            return KnownRestException(AuthErrorType.PASSWORD_ALREADY_USED, this.message)
        }
        if ("password_leaked" == this.getCode()) {

            return KnownRestException(AuthErrorType.PASSWORD_LEAKED, this.message)
        }

        // Error too many attempts
        if ("too_many_attempts" == this.getCode()) {

            return KnownRestException(AuthErrorType.TOO_MANY_ATTEMPTS, message)
        }

        // Error token expired
        if ("expired_token" == this.getCode()
                && "mfa_token is expired" == this.getDescription()
                || "invalid_grant" == this.getCode() && "Malformed mfa_token" == this.getDescription()) {
            return KnownRestException(AuthErrorType.INVALID_REFRESH_TOKEN, this.message)
        }

        // Error no connection
        if (cause is NetworkErrorException
                || cause?.cause is UnknownHostException
                || cause?.cause is SocketTimeoutException
                || cause?.cause is SocketException) {

            return UnknownRestException(UnknownRestException.Type.NETWORK, this)
        }
        // Fallback: the code is matched case-insensitively against the enum names, so
        // "access_denied" would match ACCESS_DENIED. A null code is replaced by
        // "a0.sdk.internal_error.unknown" before comparing.
        val error = AuthErrorType.values().find {
            it.name.lowercase() == (this.getCode() ?: "a0.sdk.internal_error.unknown").lowercase()
        }
        if (error != null) {
            // Here the exception itself is kept as the cause instead of only its message.
            return KnownRestException(error, cause = this)
        }

        return KnownRestException(AuthErrorType.UNKNOWN, this.message)
    }

    fun toTokens(credentials: Credentials): AuthTokens {
        val accessToken = credentials.accessToken
        val refreshToken = credentials.refreshToken
        val idToken = credentials.idToken
        val tokens = AuthTokens(accessToken, refreshToken, idToken)
        // Logs a fixed text only; token values are not written.
        Logger.debug("openId:  tokens received")
        return tokens
    }

    companion object {
        /**
         * The sign-in service's host, a setting like the content hosts: the system property
         * midezo.auth.host ("host[:port]"), by default the local stand-in (stubs/authserver).
         */
        internal val DOMAIN: String get() = System.getProperty("midezo.auth.host") ?: "127.0.0.1:8443"
        /**
         * The database connection used for sign-up and password reset.
         */
        private const val CONNECTION = "Username-Password-Authentication"
        /**
         * The subject token type that marks accessCode as a Facebook session access token during
         * the native exchange.
         */
        private const val FACEBOOK_TOKEN_TYPE = "http://auth0.com/oauth/token-type/facebook-info-session-access-token"
    }
}
