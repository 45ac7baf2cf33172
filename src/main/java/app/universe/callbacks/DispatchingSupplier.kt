/*
 * A lazy value provider keyed by kind: kind 0 reads a topic id from the activity's launch intent,
 * kind 1 builds the topic adapter, and any other kind delegates to the subscription detail
 * fragment.
 */
package app.universe.callbacks

import app.topic2.TopicPreferencesFragment
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import io.fenteno.views.subscriptions.PLYSubscriptionDetailFragment
import topic.TopicAdapter

class DispatchingSupplier(private val source: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            // UniverseActivity: topic id passed through the intent
            0 -> return (source as UniverseActivity).intent.getStringExtra("SingleTopicFragment.EXTRA_TOPIC_ID")
            // TopicPreferencesFragment: adapter creation
            1 -> {
                val fragment = source as TopicPreferencesFragment
                // requireContext throws if the fragment is not attached, and shouldApplyTopInset
                // is read only once, at creation.
                return TopicAdapter(fragment.requireContext(), fragment.shouldApplyTopInset.value, fragment::onTopicPreferenceClicked)
            }
            else -> return PLYSubscriptionDetailFragment.g(source as PLYSubscriptionDetailFragment)
        }
    }
}
