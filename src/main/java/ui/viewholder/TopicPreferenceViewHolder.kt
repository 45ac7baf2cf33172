/*
 * Binds a topic preference row with its title, an optional paid or free icon, and a favourite star
 * plus click listener that appear only for topics that can be toggled. Items that are not topic
 * items are ignored, leaving the row as last bound. For a topic item, icon visibility, star
 * visibility and the click listener are all set again, so a recycled row does not keep state from
 * a previous topic.
 */
package ui.viewholder

import androidx.core.view.isVisible
import app.topic2.TopicToggle
import app.ui.binding2.TopicPreferenceItemBinding
import app.ui.listeners.SponsorPreferenceClickListener
import com.midezo.kmm.logic.IconResource
import com.midezo.kmm.logic.topic.TopicEntity
import topic.TopicAdapter.TopicListItem

class TopicPreferenceViewHolder(
    val binding: TopicPreferenceItemBinding,
    val onTopicPreferenceClicked: TopicToggle
) : ItemViewHolder(binding.root) {

    override fun bind(value: TopicListItem<*>) {

        (value as? TopicListItem.TopicItem)?.value?.let { preference ->

            val topic = preference.topic
            // Main and locale topics cannot be toggled
            val topicType = topic.type
            // Despite its name, this is true for every type other than MAIN and LOCALE; a LOCALE
            // topic, for example, gives false, which hides the star and clears the listener.
            val topicLocale = topicType != TopicEntity.Type.MAIN && topicType != TopicEntity.Type.LOCALE

            binding.apply {

                title.text = topic.title

                icon.apply {
                    topic.icon?.let { icon ->
                        isVisible = true
                        // This when has no else branch, so it compiles only while these two cases
                        // cover every IconResource.
                        setImageResource(when (icon) {

                            IconResource.ICON_PAID -> R.drawable.ic_paid
                            IconResource.ICON_FREE -> R.drawable.ic_free
                        })
                    } ?: run {
                        // A null icon hides the view so a reused row does not show the previous
                        // topic's icon.
                        isVisible = false
                    }
                }

                favorite.apply {

                    isVisible = topicLocale
                    setImageResource(
                        if (preference.favorite) R.drawable.ic_star else R.drawable.ic_star_empty
                    )
                }

                if (topicLocale) {

                    container.setOnClickListener(
                        SponsorPreferenceClickListener(
                            1,
                            this@TopicPreferenceViewHolder,
                            preference
                        )
                    )
                } else {
                    // Clearing the listener keeps a row reused for a MAIN or LOCALE topic from
                    // keeping a toggleable topic's click handler.
                    container.setOnClickListener(null)
                }
            }
        }
    }
}
