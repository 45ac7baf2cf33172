/*
 * Copies each non-null current-playlist item into the media session's metadata: its id, title,
 * image URL and duration. A null emission leaves the earlier metadata in place. Playback state is
 * refreshed after every emission.
 */
package jalleno

import android.support.v4.media.MediaMetadataCompat
import fr.torrolix.midezo.clone.iaudio.core.car.CarService

private suspend fun CarService.observeMainPlayerState() {
    playerViewModel.currentPlaylist.a.collect { audio ->
        if ((audio != null)) {
            mediaSession.setMetadata(
                MediaMetadataCompat.Builder()
                    .apply {
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audio.id)
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, audio.title)
                        putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audio.imageUrl)
                        putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "")
                        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (audio.durationInMs))
                    }
                    .build()
            )
        }
        // Runs for null emissions too, so playback state refreshes even when the metadata stays
        // unchanged.
        updatePlaybackState()
    }
}
