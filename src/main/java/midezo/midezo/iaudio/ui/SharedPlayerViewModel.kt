/*
 * Keeps one process-wide view model that owns the listening queue and a Media3 Player, and keeps
 * the queue, the player's playlist and a cache in step. Callers must call initialize before get,
 * and release frees the players through PlayerManager and drops the instance. Each queue edit
 * copies the current list, writes the copy back to mutableListeningQueue (which init saves to
 * CacheManager) and then passes the change on to PlayerManager. The first playAudio creates the
 * player and attaches PlayerListener, so each player callback rebuilds playerState from the
 * current media id, and currentAudio follows that state.
 */
package midezo.midezo.iaudio.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import midezo.midezo.iaudio.IAudio
import midezo.midezo.iaudio.core.cache.CacheManager
import midezo.midezo.iaudio.core.entities.IAudioEntity
import midezo.midezo.iaudio.core.error.IAudioError
import midezo.midezo.iaudio.logic.player.PlayerManager

class SharedPlayerViewModel(applicationContext: Context) : ViewModel() {

    companion object {

        private var instance: SharedPlayerViewModel? = null
        /**
         * Throws IAudioUninitialized until initialize has run, and again after release.
         */
        fun get(): SharedPlayerViewModel = instance ?: throw IAudioError.ConfigurationException.IAudioUninitialized


        /**
         * Only the first call creates the instance, and later calls ignore their context.
         */
        fun initialize(applicationContext: Context) {
            if (instance == null) {
                instance = SharedPlayerViewModel(applicationContext)
            }
        }

        fun release() {
            instance?.release()
            instance = null
        }
    }

    /**
     * Stays null until playAudio creates it, so before that togglePlayer does nothing, isPlaying
     * returns false and addNextInQueue inserts at position 0.
     */
    var player: Player? = null
    private val context: Context = applicationContext


    private val mutablePlayerState = MutableStateFlow<PlayerState>(PlayerState.None)
    val playerState: StateFlow<PlayerState> = mutablePlayerState.asStateFlow()


    /**
     * Active maps to its audio and any other state maps to null. Upstream collection stops 5
     * seconds after the last subscriber leaves, and the flow starts as null.
     */
    val currentAudio: StateFlow<IAudioEntity?> = mutablePlayerState
        .map { (it as? PlayerState.Active)?.iAudio }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private val listener = PlayerListener(::onPlayerEvent, ::onError)


    private val mutableListeningQueue = MutableStateFlow<List<IAudioEntity>>(emptyList())
    public val listeningQueue: StateFlow<List<IAudioEntity>> = mutableListeningQueue.asStateFlow()


    /**
     * collect never completes, so this coroutine lasts as long as viewModelScope. The restored
     * queue is the first value collected, so it is written straight back to the cache.
     */
    init {
        // Restore the cached queue, then persist every change back to the cache
        viewModelScope.launch {
            mutableListeningQueue.update { CacheManager.get().playerQueue }
            mutableListeningQueue.collect {
                CacheManager.get().playerQueue = it
            }
        }
    }


    fun addEndOfQueue(audio: IAudioEntity) {
        IAudio.logger.debug("addEndOfQueue: $audio")
        viewModelScope.launch {
            val position = mutableListeningQueue.value.size
            addToListeningQueue(audio, position, false)
        }
    }

    fun addNextInQueue(audio: IAudioEntity) {
        IAudio.logger.debug("addNextInQueue: $audio")
        viewModelScope.launch {
            // Inserts right after the current item, so current index 2 gives position 3.
            val position = player?.let { it.currentMediaItemIndex + 1 } ?: 0
            addToListeningQueue(audio, position, false)
        }
    }

    /**
     * A position past the end appends instead of throwing: with size 3, position 7 adds at index
     * 3. The whole new list goes to PlayerManager.setQueue. With playNow, the player seeks to the
     * first occurrence of audio.
     */
    private fun addToListeningQueue(audio: IAudioEntity, position: Int, playNow: Boolean) {
        IAudio.logger.debug("[IAUDIO] addToListeningQueue: at $position : $audio")
        viewModelScope.launch {
            val queue = mutableListeningQueue.value.toMutableList()
            if (position <= queue.size) {
                queue.add(position, audio)
            } else {
                queue.add(audio)
            }
            mutableListeningQueue.value = queue
            PlayerManager.setQueue(context, queue)
            if (playNow) {
                player?.seekTo(queue.indexOf(audio), 0)
                player?.play()
            }
        }
    }

    /**
     * The queue is kept, but the player is cleared, so the next playAudio builds a fresh player
     * and attaches the listener again.
     */
    fun close() {
        viewModelScope.launch {
            IAudio.logger.debug("close")
            player?.seekTo(0)
            player?.stop()
            PlayerManager.releasePlayers()
            player = null
            mutablePlayerState.value = PlayerState.None
        }
    }

    fun isInListeningQueue(audio: IAudioEntity): Boolean {
        IAudio.logger.debug("isInListeningQueue: $audio")
        return mutableListeningQueue.value.contains(audio)
    }

    fun isPlaying(audio: IAudioEntity): Boolean {
        IAudio.logger.debug("isPlaying: ${player?.isPlaying}")
        // Compares the current media id with audio.id, so it is also true while that item is
        // paused.
        return player?.currentMediaItem?.mediaId == audio.id
    }

    fun moveInListeningQueue(audio: IAudioEntity, position: Int) {
        IAudio.logger.debug("moveInListeningQueue: $audio to position $position")
        viewModelScope.launch {
            val currentList = mutableListeningQueue.value.toMutableList()
            val currentIndex = currentList.indexOf(audio)
            // position must be an existing index, so size 4 accepts 0 to 3. Removal happens before
            // insertion, so position is the index in the final list.
            if (currentIndex != -1 && position >= 0 && position < currentList.size) {
                currentList.removeAt(currentIndex)
                currentList.add(position, audio)
                mutableListeningQueue.value = currentList

                // PlayerManager gets the old and new indices, not the whole list.
                PlayerManager.moveInQueue(currentIndex, position)
            } else {
                IAudio.logger.error("Invalid move operation for audio: $audio")
            }
        }
    }

    fun playAudio(audio: IAudioEntity) {

        viewModelScope.launch {

            // The first call builds the player and loads the saved queue into it before deciding
            // what to play.
            if (player == null) {
                val localPlayer = PlayerManager.getPlayer(context)
                localPlayer.addListener(listener)
                player = localPlayer

                PlayerManager.setQueue(context, mutableListeningQueue.value)
            }

            // A new audio is put at the front and played at once. An audio already in the queue is
            // played from time 0 at its index.
            if (!mutableListeningQueue.value.contains(audio)) {
                println("[IAUDIO] Adding audio to queue: $audio")
                addToListeningQueue(audio, 0, true)
            } else {
                println("[IAUDIO] Audio already in queue, playing: $audio")
                player?.seekTo(mutableListeningQueue.value.indexOf(audio), 0)
                player?.play()
            }

        }
    }


    /**
     * Only frees players and leaves the queue and state untouched. The companion release calls
     * this.
     */
    internal fun release() {
        IAudio.logger.debug("release")
        PlayerManager.releasePlayers()
    }

    fun removeFromListeningQueue(audio: IAudioEntity) {
        IAudio.logger.debug("removeFromListeningQueue: $audio")
        viewModelScope.launch {
            // The index is taken before the list changes. minus removes only the first equal
            // element.
            PlayerManager.removeFromQueue(mutableListeningQueue.value.indexOf(audio))
            mutableListeningQueue.update { it.minus(audio) }

            // When the queue becomes empty, close stops the player and sets the state to None.
            if (mutableListeningQueue.value.isEmpty()) {
                close()
            }
        }

    }

    fun togglePlayer() {
        if (player?.isPlaying == true) {
            player?.pause()
        } else {
            player?.play()
        }
    }


    /**
     * A missing player, or a current media id not found in the queue, gives None.
     */
    private fun onPlayerEvent() {
        IAudio.logger.debug("onPlayerEvent")
        viewModelScope.launch {
            val mediaId = player?.currentMediaItem?.mediaId
            val audio = mutableListeningQueue.value.firstOrNull { it.id == mediaId }
            mutablePlayerState.value = if (audio != null) PlayerState.Active(iAudio = audio) else PlayerState.None
        }
    }

    /**
     * Drops the item that was active when the error arrived, which closes the player if it was the
     * last one.
     */
    private fun onError(e: PlaybackException) {
        IAudio.logger.error("Player error: $e")
        (mutablePlayerState.value as? PlayerState.Active)?.iAudio?.let { removeFromListeningQueue(it) }
    }


    /**
     * Three different callbacks all call the same refresh, so one player change can refresh the
     * state several times. Errors go only to onError.
     */
    private class PlayerListener(
        private val onPlayerEvent: () -> Unit,
        private val onError: (PlaybackException) -> Unit
    ) :
        Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            onPlayerEvent.invoke()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            onPlayerEvent.invoke()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            onPlayerEvent.invoke()
        }


        override fun onPlayerError(error: PlaybackException) {
            println("[IAUDIO] Player error: ${error.message}")
            onError.invoke(error)
        }

    }

}
