/*
 * Binds a single featured podcast block: the block title, the podcast title, an optional cover, a
 * formatted duration, and a container click that plays the podcast through the callback.
 */
package app.audio.holders

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.shared.CtaBinding
import app.ui3.loadImage
import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.PlayAudioRef

class PodcastBlockHolder(
    val context: Context,
    val binding: CtaBinding,
    val onPlayPodcastClicked: PlayAudioRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        // Other block types or a null entity leave the view unchanged.
        val item = (block as? AudioAdapter.AudioBlock.PodcastBlock)?.entity as AudioPageBlockEntity.Podcast? ?: return
        (binding.title as TextView).text = item.title

        val podcast = item.podcast
        (binding.subtitle as TextView).text = podcast.title
        podcast.picture?.let {
            (binding.image as ShapeableImageView).loadImage(it.urlWithDimensions(100, 100))
        }
        // The duration is split into minutes and remaining seconds, e.g. 125 gives 2 and 5,
        // formatted as " 02:05" with a leading space inside the duration string. Minutes above 99
        // keep all their digits.
        val minutes = podcast.duration / 60
        val seconds = podcast.duration % 60
        binding.duration.text = context.getString(R.string.duration, String.format("%c%02d:%02d", ' ', minutes, seconds))
        (binding.container as ConstraintLayout).setOnClickListener { onPlayPodcastClicked(podcast) }
    }
}
