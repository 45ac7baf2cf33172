/*
 * Shows one podcast row in the playlist detail list and inflates its own layout from the parent.
 * The binding is resolved once at construction. Each bind fills in the title, duration and cover,
 * and wires a row click to the podcast callback. It sends option taps to showPodcastOptions with
 * the add-next and add-last callbacks, and shows the playing indicator when this podcast is the
 * player's current media item.
 */
package app.audio.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.loadImage
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import iaudio.IAudio
import playlist.PlaylistType
import views.ViewFinder
import app.ui.binding2.ItemPodcastBinding
import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity

class PodcastItemHolder(
    parent: ViewGroup,
    val onPodcastClicked: (AudioEntity) -> Unit,
    val onPodcastOptionNextClicked: (AudioEntity) -> Unit,
    val onPodcastOptionLastClicked: (AudioEntity) -> Unit,
) : AudioPlaylistDetailActivity.PlaylistDetailAdapter.ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_podcast, parent, false)) {

    // Binds the inflated item view, failing on the first missing child view.
    val binding: ItemPodcastBinding = run {
        val view = itemView
        var missingId = R.id.options
        // The options view is passed in the binding's image position and the subtitle view in its
        // duration position, which is why bind sets the options click on binding.image and the
        // time text on binding.duration.
        val image = ViewFinder.findChildViewById(R.id.options, view) as ImageView?
        if (image != null) {
            missingId = R.id.image
            val cover = ViewFinder.findChildViewById(R.id.image, view) as ShapeableImageView?
            if (cover != null) {
                missingId = R.id.playing_layout
                val layout = ViewFinder.findChildViewById(R.id.playing_layout, view) as RelativeLayout?
                if (layout != null) {
                    missingId = R.id.subtitle
                    val duration = ViewFinder.findChildViewById(R.id.subtitle, view) as TextView?
                    if (duration != null) {
                        missingId = R.id.title
                        val title = ViewFinder.findChildViewById(R.id.title, view) as TextView?
                        if (title != null) {
                            return@run ItemPodcastBinding(view as ConstraintLayout, image, cover, layout, duration, title)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bind(wrapper: AudioPlaylistDetailActivity.PlaylistDetailAdapter.ListItem<*>) {
        // Wrappers other than AudioItem are skipped without changing the row.
        val audioEntity = (wrapper as? AudioPlaylistDetailActivity.PlaylistDetailAdapter.AudioItem ?: return).item
        binding.title.text = audioEntity.title

        // For example, 3725 gives 62 and 5, shown as " 62:05"; hours are not split out.
        val minutes = audioEntity.duration / 60
        val seconds = audioEntity.duration % 60
        binding.duration.text = String.format("%c%02d:%02d", ' ', minutes, seconds)
        audioEntity.picture?.let {
            // Posting runs the size check after the view's queued work, by which point it may have
            // been measured.
            binding.cover.post {
                // Sized to the laid-out view; a view not laid out yet loads nothing.
                if (binding.cover.width > 0 && binding.cover.height > 0) binding.cover.loadImage(it.urlWithDimensions(binding.cover.width, binding.cover.height))
            }
        }

        binding.root.setOnClickListener { onPodcastClicked(audioEntity) }

        // Converted with PlaylistType.DEFAULT to get the id that is compared with the player's
        // media id.
        val entity: IAudioEntity = audioEntity.toIAudioEntity(PlaylistType.DEFAULT)
        // Binding requires the shared player view model to exist and throws IAudioUninitialized
        // otherwise.
        val viewModel = SharedPlayerViewModel.instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        IAudio.logger().debug("isPlaying: " + viewModel.player?.isPlaying)
        // The indicator is shown only for the podcast that is the current media item.
        binding.layout.visibility = if (viewModel.player?.currentMediaItem?.mediaId == entity.id) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Option taps pass the tapped view and this entity to showPodcastOptions, along with the
        // next and last callbacks.
        binding.image.setOnClickListener { showPodcastOptions(it, audioEntity, onPodcastOptionNextClicked, onPodcastOptionLastClicked) }
    }
}
