/*
 * Serves the app's audio tabs to media browser clients and keeps a compat media session in step
 * with the shared player view model. onLoadChildren answers browse requests from the FlowSource
 * tabs, and buildQueueState swaps the current tab's entities for the view model's current
 * playlist. onCreate starts the collection coroutines and builds a controller tied to
 * IAudioPlaybackService. It then creates the session and registers its token with the browser
 * service, which may happen only once, and launches the state observers last. updatePlaybackState
 * publishes a state whose skip actions follow the current entity's position, and onDestroy cancels
 * the shared scope and tears the session down.
 */
package fr.torrolix.midezo.clone.iaudio.core.car

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media3.datasource.b_2
import androidx.media3.session.i_2
import androidx.media3.session.j_2
import browser.BrowserService
import browser.SessionTokenUpdate
import callbacks.CachedBitmapLoader
import callbacks.ConnectTask
import callbacks.ControllerFuture
import callbacks.ServiceToken
import jalleno.CarCallback
import jalleno.CollectCurrentPlaylistCoroutine
import jalleno.CollectPlaylistsCoroutine
import jalleno.CollectRootsCoroutine
import jalleno.FlowSource
import jalleno.ObserveMainPlayerStateCoroutine
import jalleno.ObserveUiStateCoroutine
import app.lorvatro.CarTabsPlaylists
import app.lorvatro.Playlist
import coroutine.Builders
import coroutine.ScopeFactory
import coroutinecontext.ExecutionContext
import app.di.AudioProvider
import dispatch.MainDispatcher
import executors.SameThreadExecutor
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.logic.player.IAudioPlaybackService
import fr.torrolix.midezo.clone.iaudio.ui.PlayerState
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import jobs.JobFactory
import kotlinx.coroutines.cancel
import kotlin.NoWhenBranchMatchedException
import modules.ServiceLocator
import platform.LogConfig
import playlisttree.PlaylistExpansion
import tasks.ControllerReadyTask

class CarService : BrowserService() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned only in onCreate, so reaching it from updatePlaybackState or onDestroy before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var mediaSession: MediaSessionCompat
    /**
     * Neither field is assigned in this class; updatePlaybackState does nothing while player is
     * null, and onDestroy releases librarySession only when it is set.
     */
    var librarySession: j_2? = null
    var player: j_2? = null

    /**
     * One scope holds every coroutine launched in onCreate, built from a fresh job and
     * MainDispatcher.instance, so the single cancel in onDestroy stops all of them.
     */
    private val serviceScope =
        ScopeFactory.create(ExecutionContext.Element.Defaults.plus(JobFactory.create(), MainDispatcher.instance))

    private val queueRepository: FlowSource = ServiceLocator.flowSource.value

    /**
     * Created on first access through getPlayerViewModel and reused by every later call.
     */
    private val playerViewModel: Lazy<SharedPlayerViewModel> = lazy(AudioProvider(1))

    /**
     * These actions appear in every published state; the two skip actions are added on top only
     * when the current entity has a neighbour in the playlist.
     */
    private val baseActions: Long =
        PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_SEEK_TO

    /**
     * The initial mask with both skips lasts only until the first updatePlaybackState call, which
     * overwrites field b; fields a and c are passed into each published state unchanged.
     */
    private val playbackStateBuilder: PlaybackStateCompat.d_2 =
        PlaybackStateCompat.d_2().apply {
            b = baseActions or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }

    /**
     * Every caller gets the same root regardless of its package name.
     */
    override fun onGetRoot(clientPackageName: String): BrowserService.Root = BrowserService.Root(null)

    override fun onLoadChildren(
        parentId: String,
        result: BrowserService.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // While the home tab is still empty the result is detached rather than answered, so this
        // call sends no list for any parentId.
        if (queueRepository.tabs().source.value.home.isEmpty()) {
            result.detach()
        } else {
            // The ids root, home, news and playlist pick a fixed level; any other id is treated as
            // a playlist id. Tab and playlist entries carry flag 1 (browsable) and audio entities
            // carry flag 2 (playable).
            val mediaItems = when (parentId) {
                "root" -> {
                    // The three entry ids are exactly the ids handled by the branches below, and
                    // their titles come from string resources.
                    listOf(
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat("home", getString(R.string.label_home_tab), null,
                                null, null, null, null, null), 1),
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat("news", getString(R.string.label_news_tab), null,
                                null, null, null, null, null), 1),
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat("playlist", getString(R.string.label_playlists_tab), null,
                                null, null, null, null, null), 1)
                    )
                }

                "home" -> {
                    // Each playlist becomes a browsable item that carries its id, title and
                    // imageUri; every other description field stays null.
                    buildQueueState().home.map { playlist: Playlist ->
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat(
                                playlist.id,
                                playlist.title,
                                null,
                                null,
                                null,
                                playlist.imageUri,
                                null,
                                null
                            ), 1
                        )
                    }
                }

                "news" -> {
                    buildQueueState().news.map { playlist: Playlist ->
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat(
                                playlist.id,
                                playlist.title,
                                null,
                                null,
                                null,
                                playlist.imageUri,
                                null,
                                null
                            ), 1
                        )
                    }
                }

                "playlist" -> {
                    // The entity url serves as both the media id and the media uri, so two
                    // entities with the same url get the same id; imageUrl is parsed only when it
                    // is non-null.
                    val current = buildQueueState().current
                    current.entities.map { iAudioEntity: IAudioEntity ->
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat(
                                iAudioEntity.url,
                                iAudioEntity.title,
                                iAudioEntity.subtitle,
                                null,
                                null,
                                iAudioEntity.imageUrl?.let { Uri.parse(it) },
                                null,
                                Uri.parse(iAudioEntity.url)
                            ), 2
                        )
                    }
                }

                else -> {
                    // Looks the requested playlist up among all tabs; sends null when it is unknown
                    val state = buildQueueState()
                    (state.home + state.news + state.current)
                        .flatMap { PlaylistExpansion.expand(it) }
                        .find { it.id == parentId }?.entities?.map { iAudioEntity: IAudioEntity ->
                            MediaBrowserCompat.MediaItem(
                                MediaDescriptionCompat(
                                    iAudioEntity.url,
                                    iAudioEntity.title,
                                    iAudioEntity.subtitle,
                                    null,
                                    null,
                                    iAudioEntity.imageUrl?.let { Uri.parse(it) },
                                    null,
                                    Uri.parse(iAudioEntity.url)
                                ), 2
                            )
                        }
                }
            }
            result.sendResult(mediaItems)
        }
    }

    fun getPlayerViewModel(): SharedPlayerViewModel {
        return playerViewModel.value
    }

    /**
     * Home and news pass through unchanged, while the current tab keeps its FlowSource id and
     * title but takes its entities from currentPlaylist() and its image from the first entity
     * only. Example: for a playlist [a, b] where a.imageUrl is null, the tab image is null even if
     * b has one; an empty playlist also gives a null image.
     */
    fun buildQueueState(): CarTabsPlaylists {
        val state = queueRepository.tabs().source.value
        val currentPlaylist = getPlayerViewModel().currentPlaylist()
        val defenseTab = state.current
        val currentPlaylistItem = currentPlaylist.firstOrNull()
        val imageUri = currentPlaylistItem?.imageUrl?.let { Uri.parse(it) }
        return CarTabsPlaylists(
            state.home,
            state.news,
            Playlist(
                defenseTab.id,
                defenseTab.title,
                imageUri,
                currentPlaylist
            )
        )
    }

    /**
     * Builds a fresh PlaybackStateCompat on each call from player.t(), the view model status and
     * the current entity's position; it returns without publishing anything while player is null.
     */
    fun updatePlaybackState() {
        val currentPlayer = player ?: return
        val playerState = currentPlayer.t()
        val uiState = getPlayerViewModel().playerState.source.value
        val state =
            if (uiState is PlayerState.Active) {
                // Maps the player status to the matching session playback state
                when ((getPlayerViewModel().playerState.source.value as PlayerState.Active).status.ordinal) {
                    // The mapping depends on the declaration order of the status enum: reordering
                    // its constants silently changes the session state each status yields, and any
                    // ordinal above 4 throws.
                    0 -> PlaybackStateCompat.STATE_BUFFERING
                    1 -> PlaybackStateCompat.STATE_NONE
                    2 -> PlaybackStateCompat.STATE_PLAYING
                    3 -> PlaybackStateCompat.STATE_PAUSED
                    4 -> PlaybackStateCompat.STATE_STOPPED
                    else -> throw NoWhenBranchMatchedException()
                }
            } else if (uiState == PlayerState.Inactive) {
                PlaybackStateCompat.STATE_NONE
            } else {
                // Any PlayerState other than Active or Inactive throws, so a new subtype must be
                // added here.
                throw NoWhenBranchMatchedException()
            }
        val curr = getPlayerViewModel().currentEntity.source.value
        var actions = baseActions

        if (curr != null) {
            // indexOf compares with equals, so a duplicated entity resolves to its first position,
            // and an entity missing from the playlist gives -1, which adds neither skip action.
            val idx = getPlayerViewModel().currentPlaylist().indexOf(curr)
            // Example for a three-entry playlist: idx 0 adds only next, idx 1 adds both, idx 2
            // adds only previous.
            if (idx > 0) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            }
            // 0..<size - 1 covers 0 through size - 2, which is every entry that has a successor;
            // with a single entry the range is empty.
            if (idx in 0..<getPlayerViewModel().currentPlaylist().size - 1) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            }
        }

        // The mask is written back into the shared builder, so field b always holds the last
        // published actions.
        playbackStateBuilder.b = actions
        // Speed is always 1f and the third argument always 0L, whatever the status; the update
        // time is taken from SystemClock.elapsedRealtime() at this call.
        mediaSession.f(
            PlaybackStateCompat(
                state, playerState, 0L, 1f,
                playbackStateBuilder.b,
                0,
                null,
                SystemClock.elapsedRealtime(),
                playbackStateBuilder.a,
                playbackStateBuilder.c,
                null
            )
        )
    }

    /**
     * Order matters here: the three collectors start first, the controller is built and connected
     * next, then mediaSession is assigned and its token registered, and the two observers are
     * launched only after that assignment.
     */
    override fun onCreate() {
        super.onCreate()
        val scope = serviceScope
        Builders.launch(scope, null, null, CollectRootsCoroutine(this, null), 3)
        Builders.launch(scope, null, null, CollectPlaylistsCoroutine(this, null), 3)
        Builders.launch(scope, null, null, CollectCurrentPlaylistCoroutine(this, null), 3)
        // The token names IAudioPlaybackService as the component the controller below connects to.
        val token = ServiceToken(this, ComponentName(this, IAudioPlaybackService::class.java))
        val bundle = Bundle.EMPTY
        val builder = i_2()
        val looper = LogConfig.currentLooper()
        // The future and the controller share the looper of the thread running onCreate, taken
        // once here.
        val future = ControllerFuture<j_2>(looper)
        // A CachedBitmapLoader is created only when the token info asks for one; otherwise null is
        // passed to the controller.
        val bitmapLoader = if (token.info.needsBitmapLoader()) {
            CachedBitmapLoader(b_2(this))
        } else null

        val controller = j_2(this, token, bundle, builder, looper, future, bitmapLoader)
        // ConnectTask goes through a handler on that same looper, and ControllerReadyTask runs on
        // whichever thread completes the future, through SameThreadExecutor.
        LogConfig.postOrRun(Handler(looper), ConnectTask(0, future, controller))
        future.addListener(ControllerReadyTask(1, future, this), SameThreadExecutor.INSTANCE)
        val mediaSession = MediaSessionCompat(this, "AudioService")
        val callback = CarCallback(this)
        // CarCallback receives this service, so the callback can reach the service's fields and
        // methods.
        mediaSession.d(callback, null)
        mediaSession.c(true)
        this.mediaSession = mediaSession
        val sessionToken = mediaSession.a.c

        // Registration is set-once: a null token throws IllegalArgumentException and a second
        // assignment throws IllegalStateException, so onCreate may run only once per instance.
        if (sessionToken == null) {
            throw IllegalArgumentException("Session token may not be null")
        }
        if (this.sessionToken != null) {
            throw IllegalStateException("The session token has already been set")
        }
        this.sessionToken = sessionToken
        // Hands the new token over to the browser service implementation
        val serviceImpl = impl
        // The token reaches impl through a post on handler rather than a direct call, so impl
        // receives it on that handler's thread.
        handler.post(SessionTokenUpdate(serviceImpl, sessionToken))
        Builders.launch(scope, null, null, ObserveMainPlayerStateCoroutine(this, null), 3)
        Builders.launch(scope, null, null, ObserveUiStateCoroutine(this, null), 3)
    }

    /**
     * serviceScope is cancelled before the session is touched, which stops every coroutine started
     * in onCreate; mediaSession must already be assigned or this throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
        mediaSession.c(false)
        mediaSession.b()
        librarySession?.release()
    }

}
