/*
 * Binds the header row of the topic preference list: the wrapper's boolean decides whether the
 * skip button is shown, and tapping that button finishes the hosting Activity.
 */
package fr.torrolix.midezo.clone.ui.customization.item

import android.app.Activity
import android.view.View
import fr.torrolix.midezo.clone.databinding.TopicPreferenceHeaderBinding
import fr.torrolix.midezo.clone.ui.customization.adapter.TopicPreferenceAdapter

class TopicPreferenceHeaderViewHolder(val binding: TopicPreferenceHeaderBinding) :
    TopicPreferenceViewHolder(binding) {
    override fun bind(wrapper: TopicPreferenceAdapter.TopicPreferenceWrapper<*>) {
        if (wrapper is TopicPreferenceAdapter.TopicPreferenceWrapper.TopicHeaderWrapper) {
            wrapper.data.let {
                binding.favoritesSkipButton.visibility =
                    if (it) View.VISIBLE else View.GONE
                // Inside this listener, it is the clicked View; if its context is not an Activity,
                // the safe cast yields null and the tap does nothing.
                binding.favoritesSkipButton.setOnClickListener {
                    (it.context as? Activity)?.finish()
                }
            }

        }
    }

    companion object {
        const val headerViewType = 0
    }
}
