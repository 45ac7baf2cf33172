/*
 * Bridges an Auth0 callback to a suspended coroutine: a failure resumes the coroutine with the
 * error, and a success resumes it with tokens built by the owner.
 */
package app.auth

import auth.AuthTokens
import com.auth0.android.callback.Callback
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AuthCallbackAdapter(
        private val continuation: Continuation<AuthTokens>,
        private val owner: AuthenticatorImpl
) : Callback<Credentials, AuthenticationException> {

    override fun onFailure(error: AuthenticationException) {
        continuation.resumeWithException(error)
    }

    override fun onSuccess(credentials: Credentials) {
        // The conversion is delegated to the owning AuthenticatorImpl, so browser and API sign-ins
        // produce identical AuthTokens.
        val tokens = owner.toTokens(credentials)
        continuation.resume(tokens)
    }
}
