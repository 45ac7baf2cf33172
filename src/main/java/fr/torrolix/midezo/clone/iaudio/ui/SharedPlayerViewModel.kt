/*
 * Keeps a listening queue of audios, persists it to the media cache and mirrors it into the shared
 * ExoPlayer's media items, then derives a UI playback state from that player. Callers change the
 * queue through the insert, play, playlist, suggestion and remove methods, and a collector started
 * in init writes each new queue to the cache and rebuilds the player's items around the one now
 * playing. Player listener callbacks and a 500 ms polling loop map the player's current item index
 * back onto the queue to produce a UiState, and a second collector removes an audio from the queue
 * once the current audio moves on. initializePlayer must have created the player before the play,
 * seek and pause calls do anything, and both playAudio overloads wait 500 ms so that the collector
 * can sync the items before they seek.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import iaudio.IAudio
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import mediacache.MediaCache
import jalleno.LiveStateHolder
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import fr.torrolix.midezo.clone.core.log.Logger
import iaudio.player.PlayerManager
import playlist.PlaylistType
import app.audio.tracker.AudioTrackerEvent
import app.audio.tracker.AudioEventType
import kotlin.math.max
import audio.AudioController
import audio.sharedAudioManager
import audio2.RefreshSuggestionsContinuation
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioEntity
import fr.torrolix.midezo.clone.utils.toIAudioEntity

internal class SharedPlayerViewModel(private val context: Context) : ViewModel() {

    companion object {
        /**
         * Process-wide slot for the view model; nothing in this class assigns it.
         */
        var instance: SharedPlayerViewModel? = null

        /**
         * Java callers see this accessor as requireInstance; it throws IAudioUninitialized while
         * instance is null instead of returning null.
         */
        @JvmName("requireInstance")
        fun getInstance(): SharedPlayerViewModel = instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized
    }
    
    /**
     * Last value seen from currentAudioFlow; the second init collector uses it to find the audio
     * that has just stopped being current.
     */
    private var currentAudio: IAudioEntity? = null

    /**
     * The AudioController is built only on the first read of value and is then reused.
     */
    internal val lazyHolder: Lazy<AudioController> = lazy { AudioController(sharedAudioManager) }

    // Store the player instance
    internal var player: Player? = null
    /**
     * Handle of the polling loop started by initializePlayer, kept so that close and a
     * re-initialisation can cancel it.
     */
    private var queueJob: Job? = null

    /**
     * INSERT INTO QUEUE
     */
    fun insertIntoQueue(audio: IAudioEntity, insertPosition: Int) {
        // The insertion position must lie in 0..queue size, because MutableList.add(index,
        // element) throws outside that range.
        IAudio.logger().debug("[IAUDIO] addToListeningQueue: at $insertPosition : $audio")
        // Creates the player only when none exists yet and never starts playback from here.
        initializePlayer(false)

        val audioQueue = getQueue()
        // Duplicates are detected by equality, so an audio that is already queued is left at its
        // old position rather than moved.
        if (!audioQueue.contains(audio)) {
            println("[IAUDIO] Adding audio to listening queue: $audio")
            mutableQueue.update { currentQueue ->
                currentQueue.toMutableList().apply {
                    add(insertPosition, audio)
                }
            }
        }
    }

    private val mutablePlayerState = MutableStateFlow<UiState>(UiState.Idle)

    val playerState: StateFlow<UiState> = mutablePlayerState.asStateFlow()

    /**
     * Only Playing states, paused ones included, yield an audio; Idle and Completed give null.
     * Because the init collector subscribes for the whole life of the view model, the 5 s
     * WhileSubscribed window does not stop this flow while it is alive. Playing(A, true) followed
     * by Playing(A, false) maps to the same A, so no new value is emitted.
     */
    val currentAudioFlow: StateFlow<IAudioEntity?> = mutablePlayerState
        .map { 
            when(it) {
                is UiState.Playing -> it.audio
                else -> null
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * onPlayerEvent launches a coroutine, and updatePlayerUiState launches another, so the state
     * is recomputed asynchronously rather than inside the player callback.
     */
    private val playerListener = PlayerEventListener(
        onPlayerEvent = {
            IAudio.logger().debug("onPlayerEvent")
            viewModelScope.launch {
                updatePlayerUiState()
            }
        },
        onPlayerEnd = {
            val audioId = currentAudioFlow.value
            if (audioId != null) {
                // Throws IllegalStateException if IAudio has no instance when an item ends.
                val tracker = checkNotNull(IAudio.instance).trackerListener
                // Only logs; the event is still sent, with the car flag read from LiveStateHolder.
                if (LiveStateHolder.liveValue == null) {
                    Logger.debug("CarConnectionListener not initialized")
                }
                // A completed audio moves the player on to the next one.
                tracker.onTrackerEvent(
                    AudioTrackerEvent(
                        event = AudioEventType.NEXT,
                        title = audioId.title,
                        url = audioId.audioUrl,
                        isCarConnected = LiveStateHolder.isCarConnected
                    )
                )
            }
        },
        onError = { error ->
            IAudio.logger().error("Player error: $error")
            // Remove the failing item from the queue
            currentAudioFlow.value?.let { audio ->
                removeFromListeningQueue(audio)
            }
        }
    )

    /**
     * Single source of truth for the queue; each write to it reaches the cache and the player
     * through the collector in init.
     */
    private val mutableQueue = MutableStateFlow(listOf<IAudioEntity>())
    val queue: StateFlow<List<IAudioEntity>> = mutableQueue.asStateFlow()

    /**
     * Both coroutines run in viewModelScope and are cancelled with the view model.
     */
    init {
        viewModelScope.launch {
            // Initialize by loading cached data
            mutableQueue.update {
                // Throws inside this coroutine if MediaCache has not been set up, so the queue
                // then stays empty and no syncing collector starts.
                val cacheManager = MediaCache.instance
                    ?: throw IllegalStateException("CacheManager is not initialized. Call CacheManager.initialize(context) first.")
                cacheManager.entries
            }

            // Whenever the value of `mutableQueue` changes, update it in the cache manager
            mutableQueue.collect { queue ->
                val cacheManager = MediaCache.instance
                    ?: throw IllegalStateException("CacheManager is not initialized. Call CacheManager.initialize(context) first.")
                cacheManager.entries = queue

                // Sync the player's media items with the current queue
                val iaudios = getQueue()
                val exoPlayer = PlayerManager.exoPlayer
                if (exoPlayer != null) {
                    val mediaIds = iaudios.map { it.id }
                    // Keep the current media item if it is still part of the queue
                    val keptItem = if (mediaIds.contains(exoPlayer.currentMediaItem?.mediaId)) {
                        exoPlayer.currentMediaItem
                    } else {
                        null
                    }
                    // Removing from the highest index downward keeps the indices still to be
                    // visited valid. Every item that does not equal keptItem goes, so the player
                    // is left holding at most the playing item, or nothing at all.
                    for (i in exoPlayer.mediaItemCount - 1 downTo 0) {
                        if (exoPlayer.getMediaItemAt(i) != keptItem) {
                            val managedPlayer = PlayerManager.exoPlayer
                            if (managedPlayer != null) {
                                if (i >= 0 && i <= managedPlayer.mediaItemCount - 1) {
                                    managedPlayer.removeMediaItem(i)
                                }
                            } else {
                                IAudio.logger().error("PlayerManager - Player is null, cannot remove media from queue.")
                            }
                        }
                    }
                    // Example: the queue is [A, B, C] and the player holds [X, B] while playing B.
                    // X is removed, leaving [B]; itemsBefore [A] goes in at 0 and itemsAfter [C]
                    // at the end, giving [A, B, C] without interrupting B. With duplicate ids the
                    // split happens at the first match.
                    val itemsBefore = if (keptItem != null) {
                        iaudios.takeWhile { it.id != keptItem.mediaId }
                    } else {
                        emptyList()
                    }
                    val itemsAfter = if (keptItem != null) {
                        iaudios.dropWhile { it.id != keptItem.mediaId }.drop(1)
                    } else {
                        iaudios
                    }
                    PlayerManager.addToQueue(0, context, itemsBefore)
                    // mediaItemCount is read only after the first addToQueue call returns. When
                    // nothing is kept, the whole queue is appended to an emptied player.
                    PlayerManager.addToQueue(exoPlayer.mediaItemCount, context, itemsAfter)
                }
            }
        }
        
        // Observe changes in the current audio
        viewModelScope.launch {
            // When the current audio changes, for example from A to B or from A to null, the
            // previous audio A is removed from the queue, so finished or abandoned items drop out.
            currentAudioFlow.collect { newAudio ->
                if (currentAudio != null) {
                    // Remove the previous audio from queue
                    removeFromListeningQueue(currentAudio!!)
                }
                
                // Update the current audio tracker
                currentAudio = newAudio
            }
        }
    }

    /**
     * INSERT INTO END OF QUEUE
     */
    fun insertAtEndOfQueueIndex(audio: IAudioEntity) {
        IAudio.logger().debug("addEndOfQueue: $audio")
        val audioQueue = getQueue()
        // The new audio goes right after the last DEFAULT entry, ahead of any suggestions that
        // follow it. For example, [D, D, S] gives index 2, and a queue with no DEFAULT entry gives
        // -1 + 1 = 0.
        val lastDefault =
            audioQueue.indexOfLast {
                it.playlistType == PlaylistType.DEFAULT
            } + 1
        val addIndex = max(lastDefault, 0)
        // The index is worked out from the queue as it is now, but the insertion itself runs later
        // in a coroutine.
        viewModelScope.launch {
            insertIntoQueue(
                audio = audio,
                insertPosition = addIndex
            )
        }
    }


    fun getQueue(): List<IAudioEntity> {
        return mutableQueue.value
    }

    fun playAudio(audio: IAudioEntity) {
        viewModelScope.launch {
            // playWhenReady only has an effect when this call is the one that creates the player.
            initializePlayer(true)

            val audioQueue = getQueue()
            println("[IAUDIO] audioQueue: $audioQueue")
            // Search if audio is already in the queue
            val audioAlreadyInQueue = audioQueue.contains(audio)

            if (!audioAlreadyInQueue) {
                println("[IAUDIO] Adding audio to queue: $audio")
                // Appended at the end and re-typed as DEFAULT, so the audio played explicitly sits
                // after any suggestions already queued.
                mutableQueue.update { current -> current + listOf(audio.copy(playlistType = PlaylistType.DEFAULT)) }
            } else {
                println("[IAUDIO] Audio already in queue, playing: $audio")
                audioQueue.indexOf(audio)
                // Every entry with the same id is dropped and a single DEFAULT copy is appended,
                // so replaying a queued audio moves it to the end.
                mutableQueue.update { current ->
                    // Filter out the audio with the same id and return a new list
                    val filteredQueue = current.filterNot { it.id == audio.id }
                    // Add the updated audio to the filtered queue
                    filteredQueue + listOf(audio.copy(playlistType = PlaylistType.DEFAULT))
                }
            }

            // Gives the queue collector time to rebuild the player's items before this method
            // seeks by queue index.
            delay(500)

            player?.let { player ->
                val currentQueue = getQueue()
                // The queue index is used as the player index, which holds only if the player's
                // items mirror the queue order.
                val index = currentQueue.indexOfFirst { it.id == audio.id }
                player.seekTo(index, 0)
            }
            player?.play()

            // Asynchronously fetches suggestions that are based on the audio just started.
            refreshSuggestions(audio)
        }
    }

    /**
     * The queue becomes the given audios, in this order.
     */
    fun setPlaylist(audios: List<IAudioEntity>) {
        // Skips the duplicate checks and the DEFAULT re-typing done elsewhere; the collector then
        // mirrors the list into the player if one exists.
        mutableQueue.value = audios
    }

    /**
     * Plays the queue from its audio at currentIndex, once the queue collector has synced the
     * player's items.
     */
    fun playAudio(currentIndex: Int) {
        viewModelScope.launch {
            // Creates the player with playWhenReady on first use; afterwards it is a no-op.
            initializePlayer(true)
            delay(500)
            player?.seekTo(currentIndex, 0)
            player?.play()
        }
    }

    fun pauseAudio() {
        player?.pause()
    }

    fun resumeAudio() {
        player?.play()
    }

    private fun refreshSuggestions(audio: IAudioEntity) {
        // The coroutine body is a RefreshSuggestionsContinuation that receives this view model and
        // the audio.
        viewModelScope.launch(block = RefreshSuggestionsContinuation(this, audio))
    }

    /**
     * The suggestions come after the queue, without the ones it already holds.
     */
    fun parseSuggestionResponse(audio: IAudioEntity, result: ResultWrapper.DataResult<List<AudioEntity>>) {
        // Each suggestion is typed SUGGESTED before it is appended.
        val suggestions = result.data.map { it.toIAudioEntity(PlaylistType.SUGGESTED) }
        IAudio.logger().debug("[IAUDIO] ${suggestions.size} suggestions after ${audio.id}")
        // Suggestions are checked only against the existing queue, not against one another. For
        // example, queue [A] plus suggestions [A, B, B] gives [A, B, B].
        mutableQueue.update { queue -> queue + suggestions.filter { s -> queue.none { it.id == s.id } } }
    }

    fun removeFromListeningQueue(audio: IAudioEntity) {
        IAudio.logger().debug("removeFromListeningQueue: $audio")
        viewModelScope.launch {
            mutableQueue.update { currentQueue ->
                val updatedQueue = currentQueue.toMutableList()
                // Removes only the first entry equal to the audio.
                updatedQueue.remove(audio)

                // Re-insert the first item of the queue as a DEFAULT-type copy
                updatedQueue.firstOrNull()?.let { firstItem ->
                    updatedQueue.remove(firstItem)
                    // Whatever ends up at the head is re-typed DEFAULT. For example, removing
                    // A(DEFAULT) from [A, B(SUGGESTED), C(SUGGESTED)] gives [B(DEFAULT),
                    // C(SUGGESTED)].
                    updatedQueue.add(0, firstItem.copy(playlistType = PlaylistType.DEFAULT))
                }

                updatedQueue
            }

            // If the queue is empty, close the player
            val audioQueue = getQueue()
            // The queue is read after the update in the same coroutine, so emptying it shuts the
            // player down.
            if (audioQueue.isEmpty()) {
                close()
            }
        }
    }

    private fun updatePlayerUiState() {
        viewModelScope.launch {
            player?.let { player ->
                this@SharedPlayerViewModel.player = player
                // Does nothing here because player is already set; it only guards the case where
                // no player exists.
                initializePlayer()

                // The player's current index is looked up in the queue by position, which relies
                // on the collector keeping both in the same order.
                val index = player.currentMediaItemIndex
                val audioQueue = getQueue().toMutableList()
                val audio = audioQueue.getOrNull(index)
                
                // Check if playback completed
                if (player.playbackState == Player.STATE_ENDED) {
                    if (audio != null) {
                        // The guard makes an ended player complete and remove its audio only once,
                        // even though polling keeps seeing STATE_ENDED every 500 ms.
                        if (mutablePlayerState.value !is UiState.Completed) {
                            mutablePlayerState.value = UiState.Completed(audio)
                            removeFromListeningQueue(audio)
                        }
                    } else {
                        mutablePlayerState.value = UiState.Idle
                    }
                } else if (player.isPlaying) {
                    if (audio != null) {
                        mutablePlayerState.value = UiState.Playing(
                            audio = audio,
                            isPlaying = true
                        )
                    } else {
                        mutablePlayerState.value = UiState.Idle
                    }
                } else if (!player.isPlaying) {
                    // If player is not playing BUT not completed either (e.g., paused/buffering)
                    if (audio != null) {
                        // Keep showing Playing state but set isPlaying to false to show play button/spinner
                        mutablePlayerState.value = UiState.Playing(
                            audio = audio,
                            isPlaying = false
                        )
                    } else {
                        // If there's no mediaItem or currentAudio, then the Idle state is appropriate
                        mutablePlayerState.value = UiState.Idle
                    }
                } else {
                    mutablePlayerState.value = UiState.Idle
                }
            }
        }
    }
    
    /**
     * Runs its body only while player is null. It attaches the listener, loads the whole queue,
     * starts at the beginning of item 0 and prepares, so that later calls reuse the same player.
     */
    private fun initializePlayer(playWhenReady: Boolean = false) {
        if (player == null) {
            val exoPlayer = PlayerManager.getPlayer(context)
            exoPlayer.addListener(playerListener)
            player = exoPlayer

            val queue = getQueue()
            IAudio.logger().debug("Setting queue with ${queue.size} items")
            val managedPlayer = PlayerManager.exoPlayer
            if (managedPlayer != null) {
                managedPlayer.setMediaItems(queue.map { PlayerManager.toMediaItem(context, it) })
                managedPlayer.playWhenReady = playWhenReady
                managedPlayer.seekToDefaultPosition(0)
                managedPlayer.prepare()
            } else {
                IAudio.logger().error("PlayerManager - Player is null, cannot set queue.")
            }

            // Start periodic position updates
            queueJob?.cancel() // Cancel existing job if any
            queueJob = null
            // Polls every 500 ms so that the UI state also follows changes no listener callback
            // reports; each tick launches a further coroutine inside updatePlayerUiState.
            queueJob = viewModelScope.launch {
                while(true) {
                    updatePlayerUiState()
                    delay(500)
                }
            }
        }
    }
    
    /**
     * After this, player is null, so the next initializePlayer builds a new player, attaches the
     * listener again and reloads the queue.
     */
    fun close() {
        viewModelScope.launch {
            IAudio.logger().debug("close")
            queueJob?.cancel()
            queueJob = null

            player?.seekTo(0)
            player?.stop()
            PlayerManager.mediaController?.release()
            PlayerManager.mediaController = null
            player = null

            // Setting Idle makes currentAudioFlow emit null, and the init collector then removes
            // the last current audio from the queue.
            mutablePlayerState.value = UiState.Idle
        }
    }

    /**
     * Turns the Media3 callbacks into three actions: refresh the state, handle the end of an item,
     * or handle an error.
     */
    class PlayerEventListener(
        private val onPlayerEvent: () -> Unit,
        private val onPlayerEnd: () -> Unit,
        private val onError: (PlaybackException) -> Unit
    ) : Player.Listener {

        /**
         * Fires for every batch of player events, STATE_ENDED included, so the UI state is
         * refreshed even when onPlaybackStateChanged reports an end.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            onPlayerEvent()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // The end of the final item arrives here, while moves between items arrive as
            // AUTO_TRANSITION discontinuities.
            if (playbackState == Player.STATE_ENDED) {
                println("[IAUDIO] Playback ended")
                onPlayerEnd()
            } else {
                println("[IAUDIO] Playback state changed: $playbackState")
                onPlayerEvent()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            println("[IAUDIO] Player error: ${error.message}")
            onError(error)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            val reasonName = when (reason) {
                Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> "AUTO_TRANSITION"
                Player.DISCONTINUITY_REASON_SEEK -> "SEEK"
                Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> "SEEK_ADJUSTMENT"
                Player.DISCONTINUITY_REASON_SKIP -> "SKIP"
                Player.DISCONTINUITY_REASON_REMOVE -> "REMOVE"
                Player.DISCONTINUITY_REASON_INTERNAL -> "INTERNAL"
                else -> "UNKNOWN($reason)"
            }
            // An automatic transition means the previous item finished
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                onPlayerEnd()
            }
            IAudio.logger().debug(
                "[IAUDIO] Position changed - Reason: $reasonName, Old: ${oldPosition.positionMs}ms (index: ${oldPosition.mediaItemIndex}), New: ${newPosition.positionMs}ms (index: ${newPosition.mediaItemIndex})"
            )
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            onPlayerEvent()
            IAudio.logger().debug("[IAUDIO] onIsPlayingChanged")
        }
    }
}
