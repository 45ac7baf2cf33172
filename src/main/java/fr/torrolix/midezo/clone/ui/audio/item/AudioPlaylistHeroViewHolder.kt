/*
 * Binds the playlist hero block. The play button label shows the first audio's duration, a tap
 * plays that same first audio, and a picture, when present, is loaded through CoilUtils.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioPlaylistListHeroItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import fr.torrolix.midezo.clone.utils.CoilUtils
import fr.torrolix.midezo.clone.utils.TimeUtils

class AudioPlaylistHeroViewHolder private constructor(
    private val heroBinding: AudioPlaylistListHeroItemBinding,
    private val onPodcastClicked: (AudioEntity) -> Unit
) : AudioPlaylistDetailActivity.AudioPlaylistAdapter.AbstractPlaylistListViewHolder(heroBinding) {

    constructor(parent: ViewGroup, onPodcastClicked: (AudioEntity) -> Unit) : this(
        AudioPlaylistListHeroItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        onPodcastClicked
    )

    private companion object {

        const val DEFAULT_INDEX = 0
    }

    override fun bind(wrapper: AudioPlaylistDetailActivity.AudioPlaylistAdapter.BlockWrapper<*>) {
        val data = (wrapper as? AudioPlaylistDetailActivity.AudioPlaylistAdapter.BlockWrapper.Hero)?.data ?: return
        // firstOrNull and getOrNull(DEFAULT_INDEX) both target index 0, so label and click refer
        // to one item. With an empty list the label shows 0 and the tap does nothing.
        val lastPodcast = data.audios.firstOrNull()
        heroBinding.playButtonLabel.text = heroBinding.root.context.getString(
                R.string.audio_play_last_podcast_duration,
                TimeUtils.timeInSToString(lastPodcast?.duration ?: 0, false)
            )
        heroBinding.playButton.setOnClickListener { data.audios.getOrNull(DEFAULT_INDEX)?.let(onPodcastClicked) }
        data.picture?.let {
            // post queues the image load on the view's message queue, so it runs after bind
            // returns.
            heroBinding.imageView.post {
                CoilUtils.displayImage(
                    heroBinding.imageView,
                    it.imageMetadata.defaultImageUrl,
                    decodeRatio = it.imageMetadata.format.value,
                    scaleType = ImageView.ScaleType.FIT_XY,
                    imagePosition = it.imagePosition
                )
            }
        }
    }
}
