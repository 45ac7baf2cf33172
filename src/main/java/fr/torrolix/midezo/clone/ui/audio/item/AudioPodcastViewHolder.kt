/*
 * Binds a featured-podcast block: the block's title, the podcast's title and picture, and a play
 * button whose label embeds the formatted duration. Only Podcast wrappers with non-null data
 * change the views. The play button passes that podcast to onPlayPodcastClicked.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.content.Context
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioPodcastItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.utils.ImageViewUtils
import fr.torrolix.midezo.clone.utils.TimeUtils

class AudioPodcastViewHolder(
    private val context: Context,
    private val binding: AudioPodcastItemBinding,
    private val onPlayPodcastClicked: (AudioEntity) -> Unit,
) : AudioAdapter.AudioViewHolder(binding) {

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        if (wrapper !is AudioAdapter.BlockWrapper.Podcast) { return }
        wrapper.data?.let { data ->
            data.podcast.let { podcast ->
                binding.let { view ->
                    view.title.text = data.title
                    view.podcastTitle.text = podcast.title
                    // A fixed 100 by 100 size is requested, and nothing is loaded when there is no
                    // picture or url.
                    podcast.picture?.getUrl(100, 100)?.let { url ->
                        with(ImageViewUtils) { view.imageView.loadAndSetImage(url) }
                    }
                    val durationText = TimeUtils.timeInSToString(podcast.duration, false)
                    // The duration text fills the format argument of the play label string
                    // resource.
                    view.playButtonLabel.text = context.getString(R.string.audio_play_podcast_duration, durationText)
                    // Each bind replaces the listener, so play always targets the latest podcast.
                    view.playButton.setOnClickListener {
                        onPlayPodcastClicked.invoke(podcast)
                    }
                }
            }
        }
    }
}
