/*
 * Auth task that yields nullable Credentials; prepare returns a request so calls can be chained
 * before execute.
 */
package app.network4

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials

internal interface CredentialsRequest : AuthTask<Credentials?, AuthenticationException> {
    fun prepare(): CredentialsRequest
}
