/*
 * Header row of the playlist detail list. It always shows the same localized title and ignores the
 * wrapper passed to bind.
 */
package fr.torrolix.midezo.clone.ui.audio.item

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AudioPlaylistListHeaderItemBinding
import fr.torrolix.midezo.clone.ui.audio.AudioPlaylistDetailActivity

class AudioPlaylistHeaderViewHolder private constructor(
    private val headerBinding: AudioPlaylistListHeaderItemBinding
) : AudioPlaylistDetailActivity.AudioPlaylistAdapter.AbstractPlaylistListViewHolder(headerBinding) {

    /**
     * Inflates against parent for its layout parameters but does not attach, leaving that to the
     * list that hosts the holder.
     */
    constructor(parent: ViewGroup) : this(AudioPlaylistListHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bind(wrapper: AudioPlaylistDetailActivity.AudioPlaylistAdapter.BlockWrapper<*>) {
        headerBinding.title.text = headerBinding.root.context.getString(R.string.audio_playlist_header_title)
    }
}
