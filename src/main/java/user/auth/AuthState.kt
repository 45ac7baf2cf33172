/*
 * Sealed set of auth states, so a when over it can be exhaustive; two carry a profile.
 */
package user.auth

import com.midezo.kmm.logic.user.ProfileEntity

sealed interface AuthState {
    data object NotYetAuthenticated : AuthState
    data object Anonymous : AuthState
    class Authenticated(val profile: ProfileEntity) : AuthState
    class ProfileRefreshed(val profile: ProfileEntity) : AuthState
}
