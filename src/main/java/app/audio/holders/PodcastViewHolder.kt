package app.audio.holders

import app.ui.binding2.PodcastsBinding
import app.ui.util.loadImage
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.AudioFragment.EnqueueAudioRef
import fr.torrolix.midezo.clone.ui.audio.AudioFragment.PlayAudioRef
import fr.torrolix.midezo.clone.ui.audio.AudioFragment.TrackAudioRef

class PodcastViewHolder(
    val binding: PodcastsBinding,
    val onPodcastClicked: PlayAudioRef,
    val onPodcastOptionNextClicked: TrackAudioRef,
    val onPodcastOptionLastClicked: EnqueueAudioRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        // takeIf yields null for other block types, so nothing matches and the holder keeps its
        // previous content.
        when (val item = block.takeIf { it is AudioAdapter.AudioBlock.PodcastsGridBlock }) {
            is AudioAdapter.AudioBlock.PodcastsGridBlock -> {
                item.entity?.let {
                    it.podcasts.let { dados ->
                        val first = dados.firstOrNull()
                        val second = dados.getOrNull(1)
                        binding.apply {
                            title.text = first?.title.orEmpty()
                            first?.let { firstTrack ->
                                playButton.setOnClickListener(
                                    PodcastClickListener(0, this@PodcastViewHolder, firstTrack)
                                )
                                // The image is requested at 100 by 100, and only when the track
                                // has a picture.
                                firstTrack.picture?.urlWithDimensions(100, 100)?.also { url -> image.loadImage(url) }
                                moreButton.setOnClickListener(
                                    PodcastOptionsClickListener(this@PodcastViewHolder, firstTrack, 0)
                                )
                            }
                            subtitle.text = second?.title.orEmpty()
                            second?.also {
                                playButton2.setOnClickListener(
                                    PodcastPlayClickListener(0, this@PodcastViewHolder, second)
                                )
                                second.picture?.urlWithDimensions(100, 100)?.also { url -> image2.loadImage(url) }
                                // Kind 0 opens the podcast popup menu for the second track.
                                moreButton2.setOnClickListener(
                                    ActionClickListener(0, this@PodcastViewHolder, second)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
