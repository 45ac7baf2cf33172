/*
 * Acts as a one-argument callback with two modes set by the public constructors: bound to a
 * LoginState it takes a data result holding a ProfileEntity and updates authState; bound to a
 * Function0 it ignores its argument and calls that function. The private raw constructor keeps
 * each t paired with the switch its cast expects.
 */
package authentication

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.ui.authentication.LoginState
import user.auth.AuthState

class ProfileResultHandler private constructor(private val t: Any?, private val switch: Int) : Function1<Any?, Any?> {

    constructor(viewModel: LoginState) : this(viewModel, 0)

    constructor(function: Function0<*>) : this(function, 1)

    override fun invoke(p1: Any?): Any? = when (switch) {
        0 -> {
            val profile = (p1 as ResultWrapper.DataResult<*>).data as ProfileEntity
            val authState = (t as LoginState).authState
            // The state depends on whether the profile holds a subscription
            if (profile.subscription == null) {
                // Without a subscription the target is Authenticated, otherwise ProfileRefreshed;
                // each loop re-reads authState until i returns true.
                do {
                    val current = authState.value
                } while (!authState.i(current, AuthState.Authenticated(profile)))
            } else {
                do {
                    val current = authState.value
                } while (!authState.i(current, AuthState.ProfileRefreshed(profile)))
            }
            Unit
        }

        else -> (t as Function0<*>)()
    }
}
