/*
 * Returns one of several unrelated values as Any, chosen by the kind code, so a single class can
 * serve as an initializer or callback for different owners. Kind 0 reads a story fragment's index
 * argument. Kind 1 reads a boolean intent extra that defaults to false. Kind 2 opens the
 * authentication screen with the last stored email and yields Unit. Any other kind passes owner to
 * BillingRepository.c.
 */
package app.story

import app.di.AppDependencies
import app.ui3.Navigator
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.home.HomeFragment
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import io.fenteno.google.BillingRepository

class ArgumentSupplier(
    val owner: Any,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // Each branch casts owner without checking, so a kind paired with the wrong owner type
            // throws ClassCastException.
            0 -> (owner as StoryFragment)
                .requireArguments()
                .getInt(StoryFragment.ARG_STORY_INDEX)

            1 -> (owner as FentenoPlanActivity)
                .intent.getBooleanExtra(
                    "FentenoPlanActivity.EXTRA_SKIP_ENABLED",
                    false,
                )

            2 -> {
                val fragment = owner as HomeFragment
                val context = fragment.requireContext()
                // Dereferenced for its side effects only.
                fragment.appViewModel.session.userStore
                // The email is read before the put below stores null under the same key, so the
                // intent gets the value saved before this call; swapping the two steps would pass
                // null.
                val userEmail = AppDependencies.storage().preferences.getString(
                    "KEY_LAST_CONNECTED_USER_MAIL",
                    null,
                )
                AppDependencies.storage().put(
                    "KEY_LAST_CONNECTED_USER_MAIL",
                    null,
                )
                Navigator.startActivityHidingKeyboard(
                    context,
                    AuthenticationActivity.IntentBuilder.createIntent(
                        context,
                        false,
                        true,
                        false,
                        userEmail,
                    ),
                    true,
                )
                Unit
            }

            else -> BillingRepository.c(owner as BillingRepository)
        }
    }

}
