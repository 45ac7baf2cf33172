/*
 * Shows up to two podcasts from a Podcasts block in one grid row. The first podcast goes to the
 * start slot and the second to the end slot. In each slot, a tap on the cell calls the shared
 * click callback, and the option button calls the callback for that slot.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.databinding.AudioPodcastsGridItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.utils.ImageViewUtils

class AudioPodcastsGridViewHolder(
    val binding: AudioPodcastsGridItemBinding,
    val onPodcastClicked: (AudioEntity) -> Unit,
    val onPodcastOptionNextClicked: (AudioEntity) -> Unit,
    val onPodcastOptionLastClicked: (AudioEntity) -> Unit
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        // Both casts are safe casts, so other wrappers or non-Podcasts data return early and leave
        // the views untouched.
        val itemData = (wrapper as? AudioAdapter.BlockWrapper.PodcastsGrid)?.data as? AudioPageBlockEntity.Podcasts
            ?: return

        // With an empty list, only the label is blanked; the start listeners and image keep their
        // earlier values.
        itemData.podcasts.firstOrNull().let { startPodcast ->
            binding.startLabel.text = startPodcast?.title ?: ""
            startPodcast?.let { podcast ->
                binding.startLayout.setOnClickListener { onPodcastClicked(podcast) }
                val urlPicture = podcast.picture?.getUrl(100, 100)
                urlPicture?.let { ImageViewUtils.loadAndSetImage(binding.startImageView, it) }
                binding.startOption.setOnClickListener { onPodcastOptionNextClicked(podcast) }
            }
        }

        itemData.podcasts.getOrNull(1).let { endPodcast ->
            binding.endLabel.text = endPodcast?.title ?: ""
            // Clearing these first means a row rebound with a single podcast keeps no end listener
            // or image from a previous bind.
            binding.endLayout.setOnClickListener(null)
            binding.endOption.setOnClickListener(null)
            binding.endImageView.setImageDrawable(null)
            endPodcast?.let { podcast ->
                binding.endLayout.setOnClickListener { onPodcastClicked(podcast) }
                val urlPicture = podcast.picture?.getUrl(100, 100)
                urlPicture?.let { ImageViewUtils.loadAndSetImage(binding.endImageView, it) }
                binding.endOption.setOnClickListener { onPodcastOptionLastClicked(podcast) }
            }
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
