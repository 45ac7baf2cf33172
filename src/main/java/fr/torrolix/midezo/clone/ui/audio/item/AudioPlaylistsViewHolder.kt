/*
 * Shows one audio-list row holding a titled horizontal carousel of playlists. init sets up the
 * nested adapter, a horizontal layout manager and spacing once for each holder. bind then replaces
 * the adapter's list with the Playlists wrapper's data and refreshes it. PlaylistAdapter inflates
 * the carousel items and shows each playlist's title, episode count and a 100 by 100 picture. Taps
 * are forwarded to the holder's onPlaylistClicked callback.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.audio.PlaylistEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioPlaylistsItemBinding
import fr.torrolix.midezo.clone.databinding.AudioPodcastInCarouselItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioAdapter
import fr.torrolix.midezo.clone.utils.ImageViewUtils

class AudioPlaylistsViewHolder(
    private val binding: AudioPlaylistsItemBinding,
    private val onPlaylistClicked: (PlaylistEntity) -> Unit
) : AudioAdapter.AudioViewHolder(binding) {

    /**
     * The lazy value is forced in init, so the adapter exists as soon as the holder is
     * constructed.
     */
    private val adapterLazy = lazy {
        PlaylistAdapter {
            onPlaylistClicked.invoke(it)
        }
    }

    init {
        binding.recyclerView.adapter = adapterLazy.value
        // reverseLayout is false, so the first playlist sits at the start edge.
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        val padding = binding.recyclerView.context.resources.getDimensionPixelSize(R.dimen.space_medium)
        // The decoration is added in init and not in bind, because adding it on every rebind would
        // stack the spacing.
        binding.recyclerView.addItemDecoration(AudioHorizontalSpaceItemDecoration(padding))
    }

    override fun bind(wrapper: AudioAdapter.BlockWrapper<*>) {
        // Only Playlists wrappers are bound, and any other kind leaves the row unchanged.
        if (wrapper !is AudioAdapter.BlockWrapper.Playlists) { return }
        // When data is null, the old title and carousel items stay on screen.
        wrapper.data?.let { data ->
            binding.title.text = data.title
            adapterLazy.value.apply {
                // The list is cleared and then refilled, so the carousel holds exactly the new
                // playlists. For example, 3 old items followed by 2 new ones leave 2.
                // notifyDataSetChanged then redraws every item because no diff is computed.
                playlists.clear()
                playlists.addAll(data.playlists)
                notifyDataSetChanged()
            }
        }
    }

    private class PlaylistAdapter(
        private val onPlaylistClicked: (PlaylistEntity) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The adapter owns this mutable list, and only the holder's bind fills it.
         */
        val playlists = ArrayList<PlaylistEntity>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PlaylistViewHolder(
                parent.context,
                AudioPodcastInCarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onPlaylistClicked
            )
        }

        override fun getItemCount(): Int = playlists.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates PlaylistViewHolder.
            val playlistViewHolder = holder as PlaylistViewHolder
            val playlist = playlists[position]
            val episodesCount = playlist.audios.size
            playlistViewHolder.binding.let { view ->
                view.title.text = playlist.title
                // The count both selects the plural form and fills the format argument. In
                // English, 1 picks the one form and 5 picks the other form.
                view.subtitle.text = playlistViewHolder.context.resources.getQuantityString(R.plurals.audio_playlist_episodes, episodesCount, episodesCount)
                // The picture is requested at a fixed 100 by 100 instead of the view's measured
                // size. Nothing is loaded when the picture or its url is null.
                playlist.picture?.getUrl(100, 100)?.let { url ->
                    with(ImageViewUtils) { view.imageView.loadAndSetImage(url) }
                }
                view.root.setOnClickListener {
                    playlistViewHolder.onPlaylistClicked.invoke(playlist)
                }
            }
        }

        /**
         * The holder keeps the context and callback so onBindViewHolder can reach them.
         */
        private class PlaylistViewHolder(
            val context: Context,
            val binding: AudioPodcastInCarouselItemBinding,
            val onPlaylistClicked: (PlaylistEntity) -> Unit
        ) : RecyclerView.ViewHolder(binding.root)
    }

}
