/*
 * Binds a playlist's summary row: a duration line, a picture, and a tap that loads the playlist
 * into the shared player. bind acts only on PlaylistHeaderItem wrappers that hold a
 * PlaylistEntity, and other wrappers leave the views as they were. The public constructor builds
 * the binding through inflateBinding, which checks four views and throws, naming the first one it
 * cannot find.
 */
package app.audio.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.loadImage
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.PlaylistEntity
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import fr.torrolix.midezo.clone.utils.toIAudioEntity
import app.ui.binding.PlaylistItemBinding
import views.ViewFinder
import com.google.android.material.imageview.ShapeableImageView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity

/**
 * Viewholder for playlist item.
 * @property binding PlaylistItemBinding Main binding.
 * @property onPodcastClicked Click podcast ref.
 */
class PlaylistItemViewHolder private constructor(
    val binding: PlaylistItemBinding,
    val onPodcastClicked: (AudioEntity) -> Unit
) : AudioPlaylistDetailActivity.PlaylistDetailAdapter.ItemViewHolder(binding.rootLayout) {

    constructor(
        parent: ViewGroup,
        onPodcastClicked: (AudioEntity) -> Unit
    ) : this(
        inflateBinding(parent),
        onPodcastClicked
    )

    override fun bind(wrapper: AudioPlaylistDetailActivity.PlaylistDetailAdapter.ListItem<*>) {
        when (val item = wrapper.takeIf { it is AudioPlaylistDetailActivity.PlaylistDetailAdapter.PlaylistHeaderItem }) {
            is AudioPlaylistDetailActivity.PlaylistDetailAdapter.PlaylistHeaderItem -> {
                (item.item as PlaylistEntity).let { entity ->
                    val duration = entity.audios.firstOrNull()?.duration ?: 0
                    // The duration is the first audio's, or 0 for an empty playlist. It is split
                    // into minutes and seconds with no hour field: 125 gives 2 and 5, and 3725
                    // gives 62 and 5.
                    val minutes = duration.toLong() / 60
                    val seconds = duration.toLong() % 60

                    // The %c with a space puts a leading space before the zero-padded pair, so 125
                    // becomes " 02:05".
                    val time = String.format("%c%02d:%02d", ' ', minutes, seconds)
                    binding.textView.setText(
                        binding.rootLayout.context.getString(
                            R.string.audio_section_header_item_description, time
                        )
                    )
                    // Plays the whole playlist from its first audio.
                    binding.itemLayout.setOnClickListener {
                        // The list is set before playAudio so that index 0 refers to this
                        // playlist's first audio; each tap rebuilds the list from entity.audios.
                        val player = SharedPlayerViewModel.getInstance()
                        player.setPlaylist(entity.audios.map { it.toIAudioEntity() })
                        player.playAudio(currentIndex = 0)
                    }

                    // With no picture, nothing is loaded. Otherwise the size check runs later in a
                    // runnable posted to the image view, not during bind itself.
                    entity.picture?.let { picture ->
                        binding.imageView.post {
                            // Sized to the laid-out view; a view not laid out yet loads nothing.
                            if (binding.imageView.width > 0 && binding.imageView.height > 0) binding.imageView.loadImage(picture.urlWithDimensions(binding.imageView.width, binding.imageView.height))
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    companion object {
        /** Inflates the item layout and binds its views, failing on the first missing one. */
        private fun inflateBinding(parent: ViewGroup): PlaylistItemBinding {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.playlist_item, parent, false)
            // id always holds the lookup in progress, so when one fails, the message names that
            // view's resource.
            var id = R.id.image_view_2
            val imageView = ViewFinder.findChildViewById(R.id.image_view_2, view) as ShapeableImageView?
            if (imageView != null) {
                id = R.id.playlist_item_constraint_layout
                val layout = ViewFinder.findChildViewById(R.id.playlist_item_constraint_layout, view) as ConstraintLayout?
                if (layout != null) {
                    id = R.id.playlist_item_image_view
                    // This view must exist, but it is not kept in the binding.
                    if (ViewFinder.findChildViewById(R.id.playlist_item_image_view, view) as ImageView? != null) {
                        id = R.id.text_view_2
                        val textView = ViewFinder.findChildViewById(R.id.text_view_2, view) as TextView?
                        if (textView != null) {
                            return PlaylistItemBinding(view as ConstraintLayout, imageView, layout, textView)
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName then turns the recorded id
            // into its resource name.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }
    }
}
