package app.auth

import account.AccountConfig
import auth.AuthRepository
import auth.AuthResponse
import auth.AuthTokens
import com.auth0.android.NetworkErrorException
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials
import app.connection.ConnectionException
import app.connection.NetworkException
import app.errors.AppException
import app.errors.AppException.AuthErrorType
import logging.Logger
import app.network4.HttpClient
import app.request.AuthenticationClient
import app.request.RequestParams
import scope.ScopeUtils
import app.startup.MainApplication
import webauth.WebAuthProvider
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.suspendCoroutine

/**
 * Every public entry point catches any Throwable and reports it through the returned value, so
 * callers never see these methods throw.
 */
class AuthenticatorImpl(private val application: MainApplication) : AuthRepository {

    private val packageName = application.packageName
    private val account = AccountConfig().apply {
        httpClient = HttpClient(7, 0)
    }
    private val authClient by lazy {
        AuthenticationClient(account)
    }

    override suspend fun loginSocial(accessCode: String, method: AuthRepository.LoginMethod): AuthResponse {
        return try {
            val tokens = when (method) {
                AuthRepository.LoginMethod.GOOGLE -> loginWithBrowser()
                else -> {
                    authClient.run {
                        // This when lists every method with no else, so it can be used as an
                        // expression; the throwables here are caught below and mapped to UNKNOWN.
                        val accessTokenRequest = when (method) {
                            AuthRepository.LoginMethod.GOOGLE -> throw Throwable("Google in app Connect isn't allowed on Android")
                            AuthRepository.LoginMethod.FACEBOOK -> tokenRequest(accessCode)
                            AuthRepository.LoginMethod.APPLE -> throw Throwable("Apple Connect isn't allowed on Android")
                        }
                        accessTokenRequest.c()
                        accessTokenRequest.b()
                        accessTokenRequest.a()
                        accessTokenRequest
                    }.execute().run { toTokens(this) }
                }
            }
            AuthResponse(tokens, null)
        } catch (throwable: Throwable) {
            AuthResponse(null, throwable.mapError())
        }
    }

    private suspend fun loginWithBrowser(): AuthTokens {
        // The browser flow needs a live activity to start from; without one the call fails before
        // anything is sent.
        val activity = application.currentActivity?.get() ?: throw Throwable("[AuthenticatorImpl] No current activity")
        val parameter = RequestParams.newBuilder().run {
            set("scope", "openid profile email offline_access")
            set("audience", "https://$DOMAIN")
            values.toMap()
        }
        // Suspends until AuthCallbackAdapter resumes it; a failure resumes with an exception that
        // loginSocial catches.
        return suspendCoroutine { continuation ->
            var callbackUrl = "$packageName://$DOMAIN/android/$packageName/callback"
            Logger.debug("[AuthenticatorImpl] Login with Google callback url $callbackUrl")

            val builder = WebAuthProvider.Builder(account)
            // Set before the loop so that a "connection" key in the parameters would replace it;
            // only scope and audience are present there now.
            builder.parameters["connection"] = "google-oauth2"
            builder.redirectUri = callbackUrl
            // Only non-null parameters are forwarded, as strings
            for ((key, value) in parameter) {
                if (value != null) {
                    builder.parameters[key] = value.toString()
                }
            }
            builder.start(activity, AuthCallbackAdapter(continuation, this))
        }
    }

    override fun loginWithPassword(username: String, password: String): AuthResponse {
        return try {
            val accessTokenRequest = authClient.run {
                val params = RequestParams.newBuilder()
                params.set("scope", ScopeUtils.formatScope("openid profile email"))
                params.set("username", username)
                params.set("password", password)
                params.set("grant_type", "password")
                login(params.values.toMap())
            }
            accessTokenRequest.c()
            accessTokenRequest.b()
            accessTokenRequest.a()
            val response = accessTokenRequest.execute()
            val tokens = toTokens(response)
            AuthResponse(tokens, null)
        } catch (throwable: Throwable) {
            AuthResponse(null, throwable.mapError())
        }
    }

    override fun loginWithOtp(phone: String, opt: String): AuthResponse {
        return try {
            val request = authClient.otpLogin(phone, opt)
            request.baseRequest.b = true
            request.baseRequest.b()
            request.prepare()
            val response = request.execute()
            val tokens = toTokens(response)
            AuthResponse(tokens, null)
        } catch (throwable: Throwable) {
            AuthResponse(null, throwable.mapError())
        }

    }

    /**
     * Returns null on success, otherwise the mapped error.
     */
    override fun startPasswordless(phone: String): ConnectionException? {
        return try {
            authClient.passwordless(phone).execute()
            null
        } catch (throwable: Throwable) {
            throwable.mapError()
        }
    }

    override fun startPasswordReset(email: String): ConnectionException? {
        return try {
            authClient.passwordReset(email).execute()
            null
        } catch (throwable: Throwable) {
            throwable.mapError()
        }
    }

    /**
     * Order matters: specific code and description pairs are tested before the generic name lookup
     * at the end, so a known pair always wins over a matching enum name.
     */
    private fun Throwable.mapError(): ConnectionException {
        if (this !is AuthenticationException) {
            // Any other exception, including plain network failures, ends here as UNKNOWN; the
            // network check below applies only to AuthenticationException.
            return AppException(AuthErrorType.UNKNOWN, message)
        }
        // Error false credentials
        if ("access_denied" == this.a) {
            return AppException(AuthErrorType.ACCESS_DENIED, this.message)
        }
        if ("invalid_user_password" == this.a
                || "invalid_grant" == this.a && "Wrong email or password." == this.b
                || "invalid_grant" == this.a && "Wrong phone number or verification code." == this.b
                || "invalid_grant" == this.a && "Wrong email or verification code." == this.b
        ) {
            return AppException(AuthErrorType.WRONG_CREDENTIALS, this.message)
        }

        if ("invalid_grant" == this.a
                && "Unknown or invalid refresh token." == this.b) {

            return AppException(AuthErrorType.INVALID_REFRESH_TOKEN, this.message)
        }

        if ("mfa_required" == this.a
                || "a0.mfa_required" == this.a) {
            return AppException(AuthErrorType.VERIFICATION_REQUIRED, message)
        }

        // Error wrong password
        if ("invalid_password" == this.a
                && "PasswordHistoryError" == this.c!!["name"]) {

            return AppException(AuthErrorType.PASSWORD_ALREADY_USED, this.message)
        }
        if ("password_leaked" == this.a) {

            return AppException(AuthErrorType.PASSWORD_LEAKED, this.message)
        }

        // Error too many attempts
        if ("too_many_attempts" == this.a) {

            return AppException(AuthErrorType.TOO_MANY_ATTEMPTS, message)
        }

        // Error token expired
        if ("expired_token" == this.a
                && "mfa_token is expired" == this.b
                || "invalid_grant" == this.a && "Malformed mfa_token" == this.b) {
            return AppException(AuthErrorType.INVALID_REFRESH_TOKEN, this.message)
        }

        // Error no connection
        if (cause is NetworkErrorException
                || cause?.cause is UnknownHostException
                || cause?.cause is SocketTimeoutException
                || cause?.cause is SocketException) {

            return NetworkException()
        }
        // Case-insensitive match of the code against enum names, e.g. "Wrong_Credentials" yields
        // WRONG_CREDENTIALS. Enum names cannot contain dots, so a null code never matches and ends
        // at UNKNOWN.
        val error = AuthErrorType.values().find {
            it.name.lowercase() == (this.a ?: "a0.sdk.internal_error.unknown").lowercase()
        }
        if (error != null) {
            return AppException(error, this)
        }

        return AppException(AuthErrorType.UNKNOWN, this.message)
    }

    /**
     * Shared by the direct requests and the browser callback; only the arrival of tokens is
     * logged, never their values.
     */
    fun toTokens(credentials: Credentials): AuthTokens {
        val accessToken = credentials.a()
        val refreshToken = credentials.c()
        val idToken = credentials.b()
        val tokens = AuthTokens(accessToken, refreshToken, idToken)
        Logger.debug("openId:  tokens received")
        return tokens
    }

    companion object {
        internal const val DOMAIN = "news.example"
    }
}
