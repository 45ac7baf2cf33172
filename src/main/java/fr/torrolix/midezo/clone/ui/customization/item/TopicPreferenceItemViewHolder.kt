/*
 * Binds one topic row. It shows the topic's name, an optional icon and a check mark that reflects
 * the favorite flag. Taps on the row go to the callback passed at construction, except for MAIN
 * and LOCALE topics, which get no click handler.
 */
package fr.torrolix.midezo.clone.ui.customization.item

import android.view.View
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.TopicPreferenceItemBinding
import fr.torrolix.midezo.clone.ui.customization.adapter.TopicPreferenceAdapter
import fr.torrolix.midezo.clone.utils.ImageViewUtils

class TopicPreferenceItemViewHolder(
    val binding: TopicPreferenceItemBinding,
    private val onTopicPreferenceClicked: (topicPreference: TopicPreferenceEntity) -> Unit
) : TopicPreferenceViewHolder(binding) {
    override fun bind(wrapper: TopicPreferenceAdapter.TopicPreferenceWrapper<*>) {
        if (wrapper is TopicPreferenceAdapter.TopicPreferenceWrapper.TopicItemWrapper) {
            // When a TopicItemWrapper carries null data, nothing is assigned, so the row keeps
            // whatever a previous bind put into its views.
            wrapper.data?.let {
                // Main and locale topics cannot be toggled
                val isFavorable =
                    it.topic.type != TopicEntity.Type.MAIN && it.topic.type != TopicEntity.Type.LOCALE
                binding.topicTitleTextView.text = it.topic.name
                it.topic.icon?.let { icon ->
                    binding.topicPictoImageView.visibility = View.VISIBLE
                    ImageViewUtils.setIconFromMideZoKit(binding.topicPictoImageView, icon)
                } ?: run {
                    binding.topicPictoImageView.visibility = View.GONE
                }
                binding.topicCheckImageView.visibility =
                    if (isFavorable) View.VISIBLE else View.GONE
                binding.topicCheckImageView.setImageResource(if (it.favorite) R.drawable.ic_check_circle_on else R.drawable.ic_check_circle_off)
                if (isFavorable) {
                    binding.root.setOnClickListener { _ ->
                        onTopicPreferenceClicked(it)
                    }
                } else {
                    // View holders are reused, so the listener must be cleared; otherwise a MAIN
                    // or LOCALE row could keep the click handler of a favorable topic bound before
                    // it.
                    binding.root.setOnClickListener(null)
                }
            }
        }
    }
}
