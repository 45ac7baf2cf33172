package app.signup

import app.ui.binding2.SignUpBinding
import kotlinx.coroutines.flow.FlowCollector

// Enables the sign-up button while the form is valid
class FormValidStateCollector(val fragment: SignUpFragment) : FlowCollector<Boolean> {
    /**
     * Reads the binding on every emission. This is valid only while the view exists, which the
     * view-lifecycle scope ensures.
     */
    override suspend fun emit(value: Boolean) {
        val signUpButton = (fragment.binding!! as SignUpBinding).signUpButton
        signUpButton.setEnabled(value)
    }
}
