/*
 * Inflates subscription_management_activity with no parent and pairs its ConstraintLayout root
 * with the fragment container found by id.
 */
package databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import fr.torrolix.midezo.clone.R

/** Binding of the subscription management screen (layout subscription_management_activity): the container of the purchase SDK's list. */
class ActivitySubscriptionManagementBinding(val root: ConstraintLayout, val container: FragmentContainerView) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySubscriptionManagementBinding {
            // The cast fails if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.subscription_management_activity, null, false) as ConstraintLayout
            // requireViewById throws when the container is absent, so every binding built here
            // holds both views.
            return ActivitySubscriptionManagementBinding(root, ViewCompat.requireViewById(root, R.id.subscriptionManagementFragmentContainerView))
        }
    }
}
