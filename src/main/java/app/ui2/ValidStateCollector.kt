/*
 * Enables the login button for each true value from a Boolean flow and disables it for each false
 * one.
 */
package app.ui2

import app.ui.binding2.FragmentLoginBinding
import kotlinx.coroutines.flow.FlowCollector

class ValidStateCollector(
        val fragment: LogInFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        (fragment.binding!! as FragmentLoginBinding).logInButton.isEnabled = value
    }
}
