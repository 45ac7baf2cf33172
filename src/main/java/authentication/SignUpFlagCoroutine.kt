/*
 * Retries loginSuccess.i with true, re-reading the value each pass, until the call returns true.
 */
package authentication

import fr.torrolix.midezo.clone.ui.authentication.LoginState

suspend fun LoginState.SignUpFlagCoroutine() {
    do {
        val current = loginSuccess.value
    } while (!loginSuccess.i(current, true))
}
