/*
 * Kind 0 returns AuthenticatorHolder.authenticator and throws UninitializedPropertyAccessException
 * while it is null; other kinds return GoogleStore.a().
 */
package app.di

import auth.session.AuthenticatorHolder
import io.fenteno.google.GoogleStore

class AuthenticatorProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> AuthenticatorHolder.authenticator ?: throw kotlin.UninitializedPropertyAccessException(
          "lateinit property " + ("authenticator") + " has not been initialized"
        )
        else -> GoogleStore.a()
    }
}
