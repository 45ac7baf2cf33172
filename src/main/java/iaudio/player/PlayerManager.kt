/*
 * Holds one process-wide ExoPlayer and a controller connected to the app's playback service, and
 * turns audio entities into media items for its queue. The first getPlayer call starts an
 * asynchronous connection to the service. It then builds the player with short buffers, configured
 * seek steps, and a progressive source that reads through the shared AudioCache, which must be
 * assigned beforehand. Later calls return the same player. Before getPlayer has built a player,
 * addToQueue only logs an error and drops the items.
 */
package iaudio.player

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.MoreExecutors
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import midezo.midezo.iaudio.Constants
import midezo.midezo.iaudio.logic.player.IAudioPlaybackService
import iaudio.IAudio

internal object PlayerManager {

    internal var exoPlayer: ExoPlayer? = null
    internal var mediaController: MediaController? = null

    @SuppressLint("UnsafeOptInUsageError")
    internal fun getPlayer(context: Context): Player {
        // Once built, the player is returned at once and the controller is not touched again.
        exoPlayer?.let { return it }

        // The controller is assigned by the listener when the connection completes, on the
        // completing thread, so it can still be null right after this method returns.
        if (mediaController == null) {
            val controllerFuture = MediaController
                .Builder(
                    context.applicationContext,
                    SessionToken(
                        context.applicationContext, ComponentName(
                            context.applicationContext,
                            IAudioPlaybackService::class.java,
                        ),
                    ),
                ).buildAsync()
            controllerFuture.addListener(
                { mediaController = controllerFuture.get() },
                MoreExecutors.directExecutor(),
            )
        }
        // Buffer values in ms: at least 1000 and at most 5000 buffered, 500 needed to start
        // playback, 1000 to resume after a rebuffer. If AudioCache.instance is unset, the throw
        // happens here and exoPlayer stays null.
        exoPlayer = ExoPlayer.Builder(context.applicationContext)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 5000, 500, 1000)
                    .build(),
            )
            .setSeekBackIncrementMs(Constants.SEEK_BACKWARD_TIME)
            .setSeekForwardIncrementMs(Constants.SEEK_FORWARD_TIME)
            .setMediaSourceFactory(
                ProgressiveMediaSource.Factory(
                    (AudioCache.instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized).cacheFactory,
                ),
            )
            .build()
            .apply {
                // Passing true lets the player handle audio focus itself.
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .setUsage(C.USAGE_MEDIA)
                        .build(),
                    true,
                )
            }
        return exoPlayer!!
    }

    /**
     * Items are inserted at index in the current playlist, so existing items from that position on
     * move after them. All entities are converted first, even when the player is null.
     */
    internal fun addToQueue(index: Int, context: Context, medias: List<IAudioEntity>) {
        val mediaItems = medias.map { toMediaItem(context, it) }
        exoPlayer?.let {
            println("[IAUDIO] Adding ${mediaItems.size} media items to queue at $index")
            it.addMediaItems(index, mediaItems)
            println("[IAUDIO] Media position ${it.currentPosition}")
        } ?: IAudio.logger().error("PlayerManager - Player is null, cannot add media to queue.")
    }

    internal fun toMediaItem(context: Context, audio: IAudioEntity): MediaItem {
        // With no image URL, the artwork falls back to an android.resource URI built from the
        // placeholder's package, type and entry names, shaped like package/drawable/name.
        val mediaItemUri =
            audio.imageUrl?.toUri() ?: Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.resources.getResourcePackageName(audio.imagePlaceholderResId))
                .appendPath(context.resources.getResourceTypeName(audio.imagePlaceholderResId))
                .appendPath(context.resources.getResourceEntryName(audio.imagePlaceholderResId))
                .build()
        IAudio.logger().debug("Creating media item for ${audio.id}")
        // The playlist type name rides in the metadata extras under AUDIO_TYPE, so readers of the
        // item's metadata can get it back.
        val extras = Bundle().apply {
            putString("AUDIO_TYPE", audio.playlistType.name)
        }
        // The entity id becomes the media id and audioUrl the stream URI; every item is marked
        // playable.
        return MediaItem.Builder()
            .setMediaId(audio.id)
            .setUri(audio.audioUrl)
            .setMediaMetadata(
                MediaMetadata
                    .Builder()
                    .setTitle(audio.title)
                    .setArtist(audio.authors)
                    .setArtworkUri(mediaItemUri)
                    .setIsPlayable(true)
                    .setExtras(extras)
                    .build(),
            ).build()
    }
}
