/*
 * Process-wide holder of one ExoPlayer and one MediaController connected to IAudioPlaybackService.
 * getPlayer must run first: until then every queue method only logs an error and returns.
 * FileCacheManager.initialize must also have run before the first getPlayer, because the player
 * reads its media through the cached data source factory, which throws otherwise. The queue
 * methods map IAudioEntity objects to MediaItems through createMediaItem and edit the player's
 * playlist in place.
 */
package midezo.midezo.iaudio.logic.player

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken

import com.google.common.util.concurrent.MoreExecutors

import midezo.midezo.iaudio.IAudio
import midezo.midezo.iaudio.core.entities.IAudioEntity
import midezo.midezo.iaudio.utils.UriUtils

internal object PlayerManager {
    private var exoPlayer: ExoPlayer? = null

    private var mediaController: MediaController? = null

    /**
     * Devuelve el ExoPlayer interno, creándolo si aún no existe.
     * Mientras no haya MediaController, lanza además su conexión asíncrona al servicio.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun getPlayer(context: Context): Player {
        // Later calls return the same player, and their context is ignored.
        if (exoPlayer != null) return exoPlayer!!

        // Reached only on the first call, since later calls return above; the controller is stored
        // once its asynchronous connection completes.
        if (mediaController == null){
            val sessionToken = SessionToken(context.applicationContext,
                ComponentName(context.applicationContext, IAudioPlaybackService::class.java)
            )
            val future = MediaController.Builder(context.applicationContext, sessionToken).buildAsync()
            future.addListener({
                mediaController = future.get()
            }, MoreExecutors.directExecutor())
        }

        // Buffers 1 s minimum and 5 s maximum, starts after 500 ms and resumes after 1 s of
        // rebuffering; seek steps are 15 s each way.
        exoPlayer =  ExoPlayer.Builder(context.applicationContext)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        1_000,   // Min: 1s antes de buffering
                        5_000,   // Max: cargar hasta 5s
                        500,     // First play: 500ms antes de reproducir
                        1_000    // First rebuffer: 1s
                    )
                    .build()
            )
            .setSeekBackIncrementMs(15_000)
            .setSeekForwardIncrementMs(15_000)
            .setMediaSourceFactory(
                ProgressiveMediaSource.Factory(
                    FileCacheManager.getDataSourceFactory()
                )
            )
            .build()

        return exoPlayer!!
    }

    /**
     * Releases only the controller; the ExoPlayer stays alive and getPlayer keeps returning it.
     */
    fun releasePlayers() {
        mediaController?.release()
        mediaController = null
    }

    /**
     * Replaces the whole queue, so playback restarts from the first new item; an empty list leaves
     * the player with no items.
     */
    fun setQueue(context: Context, queue: List<IAudioEntity>, playWhenReady: Boolean = false){
        IAudio.logger.debug("Setting queue with ${queue.size} items")
        if (exoPlayer != null) {
            exoPlayer!!.setMediaItems(queue.map { createMediaItem(context, it) })
            exoPlayer!!.apply {
                this.playWhenReady = playWhenReady
                repeatMode = Player.REPEAT_MODE_OFF
                prepare()
            }
        } else {
            IAudio.logger.error("PlayerManager - Player is null, cannot set queue.")
        }
    }

    /**
     * The position must be from 0 to the current item count, e.g. 2 in a three-item queue inserts
     * before the old third item. Without play, the current item keeps playing; with play, playback
     * jumps to the new item's start.
     */
    fun addMediaInQueue(context: Context, position: Int, iaudio: IAudioEntity, play: Boolean = false){
        val newItem = createMediaItem(context, iaudio)
        if (exoPlayer != null) {
            println("[IAUDIO] Adding media item to queue at $position ${newItem.mediaId}")
            exoPlayer!!.addMediaItem(position, newItem)
            println("[IAUDIO] Media position ${exoPlayer!!.currentMediaItemIndex}")
            if (play){
                exoPlayer!!.apply {
                    playWhenReady = play
                    repeatMode = Player.REPEAT_MODE_OFF
                    seekTo(position, 0)
                    prepare()
                }
            }
        } else {
            IAudio.logger.error("PlayerManager - Player is null, cannot add media to queue.")
        }
    }

    /**
     * Out-of-range indices are ignored without logging, e.g. with 3 items only 0 to 2 remove
     * anything.
     */
    fun removeFromQueue(index: Int){
        if (exoPlayer != null) {
            if (index in 0..exoPlayer!!.mediaItemCount-1){
                exoPlayer!!.removeMediaItem(index)
            }
        } else {
            IAudio.logger.error("PlayerManager - Player is null, cannot remove media from queue.")
        }
    }

    /**
     * Both indices must name existing items, e.g. with 4 items moving 0 to 3 makes the first item
     * last.
     */
    fun moveInQueue(fromIndex: Int, toIndex: Int){
        if (exoPlayer != null) {
            if (fromIndex < 0 || fromIndex >= exoPlayer!!.mediaItemCount || toIndex < 0 || toIndex >= exoPlayer!!.mediaItemCount) {
                IAudio.logger.error("PlayerManager - Invalid indices for moving media item: from $fromIndex to $toIndex")
                return
            }
            exoPlayer!!.moveMediaItem(fromIndex, toIndex)
        } else {
            IAudio.logger.error("PlayerManager - Player is null, cannot move media in queue.")
        }
    }

    /**
     * Artwork comes from imageUrl when present, otherwise from the placeholder resource URI; the
     * media id is the entity id.
     */
    private fun createMediaItem(context: Context, iaudio: IAudioEntity): MediaItem {
        val artImageUri: Uri? = iaudio.imageUrl?.let { Uri.parse(it) } ?: UriUtils.resIdToUri(context, iaudio.imagePlaceholderResId)
        IAudio.logger.debug("Creating media item for ${iaudio.id}")
        return MediaItem.Builder()
            .setMediaId(iaudio.id)
            .setUri(iaudio.audioUrl)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(iaudio.title)
                    .setArtist(iaudio.authors)
                    .setArtworkUri(artImageUri)
                    .setIsPlayable(true)
                    .build()
            )
            .build()
    }
}
