/*
 * Shows a titled, horizontally scrolling row of playlists inside the audio page's block list. The
 * outer holder keeps one PlaylistAdapter, configures the list in init and, on each bind, replaces
 * the adapter's whole playlist list and redraws it. The adapter inflates each item, checks its
 * required views, fills in the title, count and image, and sends taps to the open-playlist
 * callback.
 */
package app.audio.holders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder
import app.ui.binding2.PlaylistItemBinding
import app.ui.binding2.PlaylistsBinding
import app.ui3.loadImage
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import com.midezo.kmm.logic.audio.PlaylistEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.ui.audio.OpenPlaylistRef
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

class PlaylistsBlockHolder(
    val binding: PlaylistsBinding,
    val onPlaylistClicked: OpenPlaylistRef,
) : AudioAdapter.BlockViewHolder(binding.root) {

    /**
     * First accessed in init, so the same adapter instance serves every later bind of this holder.
     */
    private val adapter by lazy { PlaylistAdapter(onPlaylistClicked) }

    init {
        binding.list.apply {
            adapter = this@PlaylistsBlockHolder.adapter
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing_16)
            // Applies the spacing_16 dimension, in pixels, through SpacingItemDecoration.
            addItemDecoration(SpacingItemDecoration(spacing))
        }
    }

    override fun bind(block: AudioAdapter.AudioBlock<*>) {
        // A block that is not a PlaylistsBlock, or that has a null entity, leaves the row as it
        // was.
        val item = (block as? AudioAdapter.AudioBlock.PlaylistsBlock)?.entity as AudioPageBlockEntity.Playlists? ?: return
        binding.title.text = item.title
        adapter.playlists.clear()
        adapter.playlists.addAll(item.playlists)
        // The whole list is swapped, so every visible item is rebound.
        adapter.notifyDataSetChanged()
    }

    class PlaylistAdapter(
        val onPlaylistClicked: OpenPlaylistRef,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val playlists = mutableListOf<PlaylistEntity>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, parent, false)
            // missingId follows the lookup in progress, so the exception names the first view not
            // found. The chevron is only checked for presence and is not kept in the binding.
            var missingId = R.id.image
            val image = ViewFinder.findChildViewById(R.id.image, view) as ShapeableImageView?
            if (image != null) {
                missingId = R.id.subtitle
                val count = ViewFinder.findChildViewById(R.id.subtitle, view) as TextView?
                if (count != null) {
                    missingId = R.id.title
                    val title = ViewFinder.findChildViewById(R.id.title, view) as TextView?
                    if (title != null) {
                        missingId = R.id.chevron
                        if (ViewFinder.findChildViewById(R.id.chevron, view) as ImageView? != null) {
                            val itemBinding = PlaylistItemBinding(view as ConstraintLayout, image, count, title)
                            return PlaylistViewHolder(context, itemBinding, onPlaylistClicked)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        override fun getItemCount() = playlists.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PlaylistViewHolder
            val entity = playlists[position]
            val count = entity.audios.size
            viewHolder.binding.title.text = entity.title
            // The number of audios both selects the plural form and fills the number, e.g. a
            // playlist of 3 audios gives the plural string for 3.
            viewHolder.binding.count.text = viewHolder.context.resources.getQuantityString(R.plurals.xxx_podcasts, count, count)
            // A 100 by 100 rendition is requested only when the playlist has a picture.
            entity.picture?.let {
                viewHolder.binding.image.loadImage(it.urlWithDimensions(100, 100))
            }
            // The listener is set again on each bind so that a tap uses the entity now at this
            // position.
            viewHolder.binding.root.setOnClickListener { viewHolder.onPlaylistClicked(entity) }
        }

        class PlaylistViewHolder(
            val context: Context,
            val binding: PlaylistItemBinding,
            val onPlaylistClicked: OpenPlaylistRef,
        ) : RecyclerView.ViewHolder(binding.root)
    }
}
