/*
 * Defines the four authentication states a screen can be in; Subscribed and Connected each carry
 * the user's profile.
 */
package fr.torrolix.midezo.clone.ui.authentication.state

import com.midezo.kmm.logic.user.ProfileEntity

sealed interface AuthenticationState {
    data object NotYetAuthenticated: AuthenticationState
    data object Anonymous: AuthenticationState
    class Subscribed(val profile: ProfileEntity): AuthenticationState
    class Connected(val profile: ProfileEntity): AuthenticationState
}
