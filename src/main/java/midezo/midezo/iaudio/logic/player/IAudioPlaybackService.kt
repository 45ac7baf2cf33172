/*
 * Media session service that builds one MediaSession around the player from
 * PlayerManager.getPlayer on the first controller request, reuses it for later requests, and
 * releases it when the service is destroyed.
 */
package midezo.midezo.iaudio.logic.player

import iaudio.player.PlayerManager

import android.content.Intent

import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@UnstableApi
internal class IAudioPlaybackService : MediaSessionService(){
    private var mediaSession: MediaSession? = null

    @OptIn(ExperimentalUuidApi::class)
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        // Fetched on every request, but used only while no session exists yet.
        val player = PlayerManager.getPlayer(this)
        return mediaSession ?: MediaSession.Builder(this, player)
            .setId(Uuid.random().toString())  // id único con kotlin.uuid.Uuid
            .build()
            .also { mediaSession = it }
    }

    override fun onDestroy() {
        mediaSession?.release()
        // Cleared so that a later request would build a fresh session.
        mediaSession = null
        super.onDestroy()
    }

    /**
     * Swiping the app away from recents pauses the session players and stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        pauseAllPlayersAndStopSelf()
    }
}
