/*
 * Task whose execute returns a T or throws Auth0Exception.
 */
package app.network4

import com.auth0.android.Auth0Exception

internal interface AuthTask<T, U : Auth0Exception> {
    @Throws(Auth0Exception::class)
    fun execute(): T
}
