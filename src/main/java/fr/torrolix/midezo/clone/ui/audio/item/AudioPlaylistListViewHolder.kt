/*
 * Binds one podcast row in a playlist detail list: its title, formatted duration, a picture sized
 * to the image view, a playing indicator and two click handlers. The public constructor inflates
 * the row layout and passes the binding and three callbacks to the private constructor. bind fills
 * the views only for Podcast wrappers. A tap on the row goes to onPodcastClicked, and the ellipsis
 * button opens an options menu wired to the next and last callbacks.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.databinding.AudioPlaylistListItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity
import fr.torrolix.midezo.clone.utils.ImageViewUtils
import fr.torrolix.midezo.clone.utils.TimeUtils
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import midezo.midezo.iaudio.IAudio

/**
 * The [ViewHolder] for a podcast playlist item in the list.
 */
class AudioPlaylistListViewHolder private constructor(
    private val binding: AudioPlaylistListItemBinding,
    private val onPodcastClicked: (AudioEntity) -> Unit,
    private val onPodcastOptionNextClicked: (AudioEntity) -> Unit,
    private val onPodcastOptionLastClicked: (AudioEntity) -> Unit
) : AudioPlaylistDetailActivity.AudioPlaylistAdapter.AbstractPlaylistListViewHolder(binding) {

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    constructor(
        parent: ViewGroup,
        onPodcastClicked: (AudioEntity) -> Unit,
        onPodcastOptionNextClicked: (AudioEntity) -> Unit,
        onPodcastOptionLastClicked: (AudioEntity) -> Unit
    ) : this(
        AudioPlaylistListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onPodcastClicked,
        onPodcastOptionNextClicked,
        onPodcastOptionLastClicked
    )

    override fun bind(wrapper: AudioPlaylistDetailActivity.AudioPlaylistAdapter.BlockWrapper<*>) {
        // Other wrapper kinds return here without touching the views, so a recycled row keeps what
        // it showed before.
        if (wrapper !is AudioPlaylistDetailActivity.AudioPlaylistAdapter.BlockWrapper.Podcast) { return }
        wrapper.data.let { podcast ->
            binding.title.text = podcast.title
            binding.subtitle.text = TimeUtils.timeInSToString(podcast.duration, false)

            podcast.picture?.let { picture ->
                // Posted so the image view has its final size when the url is built
                binding.imageView.post {
                    // getUrl can return null, and in that case no image is loaded.
                    picture.getUrl(binding.imageView.width, binding.imageView.height)?.let { url ->
                        with(ImageViewUtils) { binding.imageView.loadAndSetImage(url) }
                    }
                }
            }
            // Each bind replaces the listener, so the tap always reports the podcast from the
            // latest bind.
            binding.root.setOnClickListener {
                onPodcastClicked.invoke(podcast)
            }

            // Both branches set visibility, so a recycled row never keeps a stale indicator, and
            // GONE frees its layout space.
            binding.isPlayingView.visibility = if (IAudio.isPlaying(podcast.toIAudioEntity())) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.ellipsisButton.setOnClickListener {
                // A new menu is built on each tap, so it carries the podcast bound at that moment.
                val menu = AudioPlaylistItemOptionsMenu()
                menu.initiate(podcast, onPodcastOptionNextClicked, onPodcastOptionLastClicked)
                menu.showPopup(binding.root.context, binding.ellipsisButton)
            }
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
