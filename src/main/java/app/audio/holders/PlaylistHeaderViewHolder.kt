/*
 * Shows the fixed section title above a playlist's items. The public constructor inflates the
 * header layout itself through inflateBinding. bind ignores the item and sets the same string
 * resource every time.
 */
package app.audio.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.PlaylistHeaderBinding
import views.ViewFinder
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity

class PlaylistHeaderViewHolder private constructor(
    val binding: PlaylistHeaderBinding
) : AudioPlaylistDetailActivity.PlaylistDetailAdapter.ItemViewHolder(binding.container) {

    constructor(parent: ViewGroup) : this(inflateBinding(parent))

    override fun bind(item: AudioPlaylistDetailActivity.PlaylistDetailAdapter.ListItem<*>) {
        binding.apply {
            // The string is read through the container's context, so it follows that context's
            // resources.
            textView.text = container.context.getString(R.string.audio_section_header_item_list_title)
        }
    }

    companion object {
        /** Inflates the header layout and binds its title view, failing if the view is missing. */
        private fun inflateBinding(parent: ViewGroup): PlaylistHeaderBinding {
            // attachToRoot is false, so the parent supplies the layout parameters while the list
            // attaches the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.playlist_header, parent, false)
            val textView = ViewFinder.findChildViewById(R.id.text_view_3, view) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.text_view_3)
                )
            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return PlaylistHeaderBinding(view as ConstraintLayout, textView)
        }
    }
}
