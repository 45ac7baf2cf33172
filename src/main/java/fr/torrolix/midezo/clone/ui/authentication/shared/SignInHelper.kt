/*
 * Subclasses set up result handling in prepare, then start a login for a fragment in signIn.
 */
package fr.torrolix.midezo.clone.ui.authentication.shared

import androidx.fragment.app.Fragment

abstract class SignInHelper {

    abstract fun prepare()
    abstract fun signIn(fragment: Fragment)
}
