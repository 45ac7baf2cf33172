/*
 * Serves a browsable podcast catalogue to media browser clients and plays the chosen episode
 * through an ExoPlayer that is controlled by a MediaSessionCompat. onCreate must run first: it
 * builds the player and the session that the lateinit fields hold, and it starts the
 * PlaylistLoader coroutine. Session callbacks drive the player, and the player's listener events
 * feed updatePlaybackState. updatePlaybackState turns the player state into session state and
 * works out the skip actions from where the current podcast sits in its playlist. onLoadChildren
 * reads the same playlistsFlow to build a tree that runs from root to home, then to playlists,
 * then to podcasts.
 */
package midezo.midezo.iaudio.core.car

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import fr.torrolix.midezo.clone.core.car.CarMediaSourceImpl
import midezo.midezo.iaudio.R
import midezo.midezo.iaudio.logic.car.Playlist
import midezo.midezo.iaudio.logic.car.Podcast

class CarService : MediaBrowserServiceCompat() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings; onDestroy
     * cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds the podcast last given to playPodcast and is null before that; onStop does not clear
     * it, so skips still work after a stop.
     */
    private var currentPodcast: Podcast? = null
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var player: ExoPlayer
    internal val carMediaSource: CarMediaSource = CarMediaSourceImpl()

    companion object {
        const val HOME_ID = "home"
        const val ROOT_ID = "root"
    }

    /**
     * Sets currentPodcast before anything else, so updatePlaybackState works out skip actions for
     * the new episode rather than the old one; the single media item replaces whatever was queued.
     */
    internal fun playPodcast(podcast: Podcast) {
        currentPodcast = podcast
        val mediaItem = MediaItem.fromUri(podcast.mediaUri)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()

        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, podcast.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, podcast.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, podcast.imageUri?.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, podcast.subtitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, podcast.durationMs)
                .build()
        )

        // Right after play() the player is usually still buffering; the listener callbacks publish
        // the later states.
        updatePlaybackState()
    }
    /**
     * This builder is shared and mutable: actions set by updatePlaybackState stay in place for
     * every later build, including the direct builds in onPlay, onPause and onStop; until a
     * podcast is set it offers both skips.
     */
    private val stateBuilder = PlaybackStateCompat.Builder()
        .setActions(
            PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        )

    /**
     * Same as the builder's first action set but without the two skip actions, which
     * updatePlaybackState adds one by one.
     */
    private val baseActions =
        PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_SEEK_TO

    /**
     * A non-null state or position overrides the value read from the player; for example, errors
     * pass STATE_ERROR and seeks pass the requested position.
     */
    private fun updatePlaybackState(
        state: Int? = null,
        position: Long? = null,
    ) {
        val pos = position ?: player.currentPosition
        val playbackState = state ?: when (player.playbackState) {
            Player.STATE_IDLE -> PlaybackStateCompat.STATE_NONE
            Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            // READY alone does not mean audio is playing: a paused or suppressed player is READY
            // with isPlaying false, which is reported as PAUSED.
            Player.STATE_READY -> {
                if (player.isPlaying) PlaybackStateCompat.STATE_PLAYING
                else PlaybackStateCompat.STATE_PAUSED
            }

            Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_NONE
        }

        val podcast = currentPodcast
        if (podcast != null) {
            // Looks up the podcast's playlist by id in the latest flow value; if none matches, the
            // actions fall back to baseActions with no skips.
            val playlist = carMediaSource.playlistsFlow.value.firstOrNull {
                it.id == podcast.playlistId
            }
            var actions = baseActions

            // Skip actions are only offered when a neighbour exists in the playlist
            if (playlist != null) {
                // indexOf relies on Podcast equality; a result of -1 grants neither skip.
                val currentIndex = playlist.podcasts.indexOf(podcast)

                if (currentIndex > 0) {
                    actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                }

                // With 3 podcasts, index 0 gives next only, index 1 gives both, and index 2 (size
                // - 1) gives previous only.
                if (currentIndex >= 0 && currentIndex < playlist.podcasts.size - 1) {
                    actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                }
            }
            stateBuilder.setActions(actions)
        }

        mediaSession.setPlaybackState(
            stateBuilder
                .setState(playbackState, pos, 1f)
                .build()
        )
    }

    override fun onCreate() {
        super.onCreate()
        // The loader receives this service and runs on the main dispatcher; onLoadChildren sends
        // nothing until it has filled playlistsFlow.
        scope.launch(block = PlaylistLoader(this))

        player = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                true
            )
            .build()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                updatePlaybackState()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                updatePlaybackState()
            }

            override fun onPlayerError(error: PlaybackException) {
                // The state is forced because the player's own state after an error would not map
                // to STATE_ERROR.
                updatePlaybackState(PlaybackStateCompat.STATE_ERROR)
            }

        })
        // The session is activated and its token published below; browser clients need that token
        // to connect.
        mediaSession = MediaSessionCompat(this, "AudioService").apply {
            setCallback(object : MediaSessionCompat.Callback() {

                override fun onPlay() {
                    player.play()
                    // PLAYING is reported at once instead of waiting for the listener;
                    // onIsPlayingChanged then replaces it with the player-derived state.
                    this@CarService.mediaSession.setPlaybackState(
                        stateBuilder
                            .setState(
                                PlaybackStateCompat.STATE_PLAYING,
                                player.currentPosition,
                                1f
                            )
                            .build()
                    )
                }

                override fun onPause() {
                    player.pause()
                    this@CarService.mediaSession.setPlaybackState(
                        stateBuilder
                            .setState(
                                PlaybackStateCompat.STATE_PAUSED,
                                player.currentPosition,
                                1f
                            )
                            .build()
                    )
                }

                override fun onStop() {
                    // Clearing the items means a later onPlay has nothing to play until a new
                    // media id is chosen; the reported position is reset to 0.
                    player.stop()
                    player.clearMediaItems()
                    this@CarService.mediaSession.setPlaybackState(
                        stateBuilder
                            .setState(
                                PlaybackStateCompat.STATE_STOPPED,
                                0L,
                                1f
                            )
                            .build()
                    )
                }

                override fun onSeekTo(pos: Long) {
                    player.seekTo(pos)
                    // Passes the requested position so the reported state matches the seek target.
                    updatePlaybackState(position = pos)
                }

                // Looks the id up in the car media source; an unknown id publishes STATE_ERROR and
                // then stops, and the stop can fire the listener again.
                override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
                    val podcast = carMediaSource.findPodcast(mediaId)
                    if (podcast != null) {
                        playPodcast(podcast)
                    } else {
                        updatePlaybackState(state = PlaybackStateCompat.STATE_ERROR)
                        player.stop()
                    }
                }

                // Does nothing when no podcast has played or the source finds no neighbour in that
                // direction.
                override fun onSkipToNext() {
                    currentPodcast?.let {
                        val podcast = carMediaSource.findPodcastInPlaylist(
                            MediaBrowseDirection.NEXT,
                            it
                        )
                        if (podcast != null) {
                            playPodcast(podcast)
                        }
                    }
                }

                override fun onSkipToPrevious() {
                    currentPodcast?.let {
                        val podcast = carMediaSource.findPodcastInPlaylist(
                            MediaBrowseDirection.PREVIOUS,
                            it
                        )
                        if (podcast != null) {
                            playPodcast(podcast)
                        }
                    }
                }
            })
            isActive = true
        }
        // Browsers can only connect to the session after this token is set.
        sessionToken = mediaSession.sessionToken
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        mediaSession.isActive = false
        mediaSession.release()
        player.release()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): BrowserRoot {
        // Each client gets the same root whatever its package, uid or hints.
        return BrowserRoot(ROOT_ID, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>?>
    ) {
        // While no playlists are loaded, the call returns after detach() and sends no result here.
        if (carMediaSource.playlistsFlow.value.isEmpty()) {
            result.detach()
            return
        }
        // Root yields the single browsable home node; home lists every playlist as browsable; any
        // other id is treated as a playlist id and lists its podcasts as playable.
        val mediaItems = when (parentId) {
            ROOT_ID -> mutableListOf(
                MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId(HOME_ID)
                        .setTitle(getString(R.string.iaudio_car_home))
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )
            )

            HOME_ID -> carMediaSource.playlistsFlow.value.map {
                MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId(it.id)
                        .setIconUri(it.imageUri)
                        .setTitle(it.title)
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                )
            }.toMutableList()

            else -> carMediaSource.playlistsFlow.value.find { it.id == parentId }?.podcasts?.map {
                // Unlike playlist nodes, podcast items carry a subtitle and a media URI.
                MediaBrowserCompat.MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId(it.mediaId)
                        .setTitle(it.title)
                        .setSubtitle(it.subtitle)
                        .setIconUri(it.imageUri)
                        .setMediaUri(it.mediaUri)
                        .build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            }?.toMutableList()
        }
        // mediaItems is null when parentId matches no playlist id.
        result.sendResult(mediaItems)
    }
}
