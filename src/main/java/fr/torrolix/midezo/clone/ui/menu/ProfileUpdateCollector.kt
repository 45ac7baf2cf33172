/*
 * Hides the subscription call-to-action only when the profile has an active subscription. A null
 * profile makes the comparison false, so the call-to-action stays shown.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.core.view.isGone
import com.midezo.kmm.logic.user.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector

class ProfileUpdateCollector(
    private val fragment: MenuFragment,
) : FlowCollector<ProfileEntity?> {
    override suspend fun emit(value: ProfileEntity?) {
        fragment.binding.menuFragmentSubscriptionCtaContainer.isGone = value?.hasActiveSubscription() == true
        fragment.binding.menuFragmentSubscriptionButton.setOnClickListener { fragment.openSubscribe() }
    }
}
