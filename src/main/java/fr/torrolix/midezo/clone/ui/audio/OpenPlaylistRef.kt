/*
 * Opens the playlist detail screen for a tapped playlist and passes the playlist itself as an
 * intent extra.
 */
package fr.torrolix.midezo.clone.ui.audio

import android.content.Intent
import com.midezo.kmm.logic.audio.PlaylistEntity

class OpenPlaylistRef(private val fragment: AudioFragment) : (PlaylistEntity) -> Unit {
    override
    fun invoke(playlist: PlaylistEntity) {
        val intent = Intent(fragment.requireContext(), AudioPlaylistDetailActivity::class.java)
        intent.putExtra("PlaylistDetailActivity.EXTRA_PLAYLIST", playlist)
        fragment.startActivity(intent)
    }
}
