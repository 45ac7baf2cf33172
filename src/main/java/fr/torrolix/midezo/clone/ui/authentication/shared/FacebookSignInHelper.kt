/*
 * Runs a Facebook login and hands the result to a callback as a token string. prepare registers a
 * callback on the shared LoginManager with this helper's CallbackManager, so it must run before
 * signIn starts a login from a fragment with the email and public profile permissions. On success,
 * the login token is sent in a Graph API request to oauth/access_token to get another token. The
 * callback then gets success with that token, or failure carrying the response's error message. A
 * cancelled login sends nothing.
 */
package fr.torrolix.midezo.clone.ui.authentication.shared

import android.content.Context

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import fr.torrolix.midezo.clone.R as AppResources

private const val ScopeEmail = "email"
private const val ScopePublicProfile = "public_profile"

class FacebookSignInHelper(
    context: Context,
    private val onSignInResult: (Result<String>) -> Unit,
) : SignInHelper() {

    /**
     * Read once from resources and sent as client_id in the token exchange.
     */
    private val appId = context.getString(AppResources.string.facebook_app_id)

    private val callbackManager = CallbackManager.Factory.create()

    override fun prepare() {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // Exchanges the login token for an attenuated token
                val bundle = bundleOf(
                    "grant_type" to "fb_attenuate_token",
                    "fb_exchange_token" to result.accessToken.token,
                    "client_id" to appId,
                )
                GraphRequest().apply {
                    this.parameters = bundle
                    this.graphPath = "oauth/access_token"
                    // A missing response body or an empty access_token both become failure. For
                    // example, an error response with no JSON gives a null token, so the callback
                    // gets a FacebookException built from the error message, which may itself be
                    // null.
                    this.callback = GraphRequest.Callback { response ->
                        val accessToken = response.jsonObject?.optString("access_token")
                        onSignInResult(
                            if (accessToken.isNullOrEmpty()) Result.failure(FacebookException(response.error?.errorMessage))
                            else Result.success(accessToken)
                        )
                    }
                }.executeAsync()
            }

            // Cancelling delivers no result, so callers see neither success nor failure.
            override fun onCancel() = Unit

            override fun onError(error: FacebookException) = onSignInResult(Result.failure(error))
        })
    }

    override fun signIn(fragment: Fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, callbackManager, listOf(ScopeEmail, ScopePublicProfile))
    }
}
