package fr.torrolix.midezo.clone.ui.authentication

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import com.midezo.kmm.auth.Authenticator
import com.midezo.kmm.di.DI
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.torrolix.midezo.clone.ui.authentication.shared.FacebookSignInHelper
import fr.torrolix.midezo.clone.ui.authentication.shared.SignInHelper
import fr.torrolix.midezo.clone.utils.TextInputValidation
import jalleno.FlowSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import user.auth.AuthState

/**
 * Shared by the authentication screen and its log-in and sign-up fragments: the typed email and
 * password, the visible step, and the sign-in requests whose outcome the screen navigates on.
 */
class AuthenticationViewModel : ViewModel() {

    enum class Step { SIGN_UP, LOG_IN }

    /** A state the screen reads through [flow]. */
    internal class State<T>(override val flow: StateFlow<T>) : FlowSource

    private val userManager by lazy { DI.provideUserManager() }
    private val profileManager by lazy { DI.provideProfileManager() }

    private val mutableEmail = MutableStateFlow("")
    val email: StateFlow<String> = mutableEmail.asStateFlow()

    private val mutablePassword = MutableStateFlow("")
    val password: StateFlow<String> = mutablePassword.asStateFlow()

    val mutableStep = MutableStateFlow(Step.SIGN_UP)
    internal val stepState = State(mutableStep.asStateFlow())

    val loading = MutableStateFlow(false)
    internal val loadingState = State(loading.asStateFlow())

    private val authState = MutableStateFlow<AuthState>(AuthState.NotYetAuthenticated)
    internal val navigationEffects = State(authState.asStateFlow())

    private val error = MutableStateFlow<Throwable?>(null)
    internal val errorEffects = State(error.asStateFlow())

    private var facebookSignIn: SignInHelper? = null

    fun prefillEmail(email: String) = setEmail(email)

    fun setEmail(email: String) {
        mutableEmail.update { email }
    }

    fun setPassword(password: String) {
        mutablePassword.update { password }
    }

    fun isFormValid(): Flow<Boolean> = combine(email, password) { email, password ->
        TextInputValidation.isMailValid(email) && TextInputValidation.isPasswordValid(password)
    }

    /**
     * Email and password are read once, so later edits don't change this request.
     */
    fun logIn() = signIn(userManager.login(email.value, password.value))

    /** Registers an account with the typed email and password, then signs in as [logIn] does. */
    fun signUp() = signIn(userManager.register(email.value, password.value))

    /**
     * Registers the Facebook result callback; it must run before [signInWithFacebook]. A token
     * logs in, a failure goes to the error effects.
     */
    fun prepareFacebookSignIn(fragment: Fragment) {
        facebookSignIn = FacebookSignInHelper(fragment.requireContext()) { result ->
            result.onSuccess { signIn(userManager.loginSocial(it, Authenticator.Social.FACEBOOK)) }
                .onFailure { throwable -> error.update { throwable } }
        }.also { it.prepare() }
    }

    fun signInWithFacebook(fragment: Fragment) {
        facebookSignIn?.signIn(fragment)
    }

    /** The account service runs Google's sign-in in the browser, so no token is handed in. */
    fun signInWithGoogle() = signIn(userManager.loginSocial("", Authenticator.Social.GOOGLE))

    /**
     * Once the tokens are stored the profile is loaded: without a subscription the user is
     * Authenticated, with one the profile is refreshed. Any failure goes to the error effects.
     */
    private fun signIn(tokens: Flow<*>) = viewModelScope.launch(Dispatchers.IO) {
        setLoadingTrue()
        try {
            tokens.collect()
            profileManager.getProfile(CachePolicy.JUST_ASYNC).collect { result ->
                when (result) {
                    is CachableResultWrapper.Failure -> error.update { result.throwable }
                    is CachableResultWrapper.Success -> {
                        val profile = result.data.data
                        authState.update {
                            if (profile.subscription == null) AuthState.Authenticated(profile)
                            else AuthState.ProfileRefreshed(profile)
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            error.update { throwable }
        } finally {
            setLoadingFalse()
        }
    }
}
