/*
 * Adapts two wrapped requests to CredentialsRequest. prepare calls a() on credentialsRequest and
 * returns this for chaining. execute runs request first, discards its result, and then returns the
 * result of credentialsRequest.
 */
package app.network4

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.request.internal.a_2
import com.auth0.android.request.internal.c_2
import com.auth0.android.result.Credentials

internal class CredentialsRequestAdapter(
    private val request: c_2<Credentials, AuthenticationException>,
    private val credentialsRequest: a_2<Credentials, AuthenticationException>
) : CredentialsRequest {

    override fun prepare(): CredentialsRequest {
        credentialsRequest.a()
        return this
    }

    override fun execute(): Credentials {
        request.execute()
        return credentialsRequest.execute()
    }
}
