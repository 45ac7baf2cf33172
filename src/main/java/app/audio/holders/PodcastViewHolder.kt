/*
 * Binds a grid row that shows up to two podcasts side by side, in a start slot and an end slot.
 * Each slot has a title, a thumbnail, tap-to-play and an options button. A tile tap plays that
 * podcast through onPodcastClicked. The options button opens showPodcastOptions, which queues the
 * podcast next or last through the other two callbacks. Podcasts after the second are not shown by
 * this row.
 */
package app.audio.holders

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.ui3.loadImage
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioPodcastsGridItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.EnqueueAudioRef
import fr.torrolix.midezo.clone.ui.audio.PlayAudioRef
import fr.torrolix.midezo.clone.ui.audio.PlayNextAudioRef

class PodcastViewHolder(
    val binding: AudioPodcastsGridItemBinding,
    val onPodcastClicked: PlayAudioRef,
    val onPodcastOptionNextClicked: PlayNextAudioRef,
    val onPodcastOptionLastClicked: EnqueueAudioRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        when (val item = block.takeIf { it is AudioAdapter.AudioBlock.PodcastsGridBlock }) {
            is AudioAdapter.AudioBlock.PodcastsGridBlock -> {
                (item.entity as AudioPageBlockEntity.Podcasts).let {
                    it.podcasts.let { podcasts ->
                        val first = podcasts.firstOrNull()
                        // getOrNull keeps a one-podcast list from throwing; the end slot is then
                        // cleared below.
                        val second = podcasts.getOrNull(1)
                        binding.apply {
                            startLabel.text = first?.title.orEmpty()
                            first?.let { firstTrack ->
                                startLayout.setOnClickListener { onPodcastClicked(firstTrack) }
                                // Thumbnails are requested at 100 by 100 through
                                // urlWithDimensions.
                                firstTrack.picture?.urlWithDimensions(100, 100)?.also { url -> startImageView.loadImage(url) }
                                // Here it is the tapped option view, which becomes the popup's
                                // anchor.
                                startOption.setOnClickListener { showOptions(it, firstTrack) }
                            }
                            endLabel.text = second?.title.orEmpty()
                            second?.also {
                                endLayout.setOnClickListener { onPodcastClicked(second) }
                                second.picture?.urlWithDimensions(100, 100)?.also { url -> endImageView.loadImage(url) }
                                endOption.setOnClickListener { showOptions(it, second) }
                            } ?: run {
                                endLayout.setOnClickListener(null)
                                endOption.setOnClickListener(null)
                                endImageView.setImageDrawable(null)
                            }
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Passes this holder's two queue callbacks to the shared popup.
     */
    private fun showOptions(anchor: View, audio: AudioEntity) =
        showPodcastOptions(anchor, audio, onPodcastOptionNextClicked, onPodcastOptionLastClicked)
}

// A podcast's menu (the grid's and the list's rows): play it next or last in the queue.
internal fun showPodcastOptions(anchor: View, audio: AudioEntity, playNext: (AudioEntity) -> Unit, playLast: (AudioEntity) -> Unit) {
    val popup = PopupMenu(anchor.context, anchor)
    popup.menuInflater.inflate(R.menu.popup_podcast, popup.menu)
    // Each handled item returns true to consume the click; other ids return false, so the menu
    // does not consume them.
    popup.setOnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.add_next -> playNext(audio)
            R.id.add_last -> playLast(audio)
            else -> return@setOnMenuItemClickListener false
        }
        true
    }
    popup.show()
}
