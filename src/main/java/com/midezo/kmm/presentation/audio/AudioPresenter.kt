/*
 * Exposes three audio requests, each in two forms. One form is a raw ResultFlow obtained from
 * AudioManager with the ASYNC_OR_CACHE strategy. The other is a callback overload that runs that
 * flow through invokeCachable on the presenter's scope and hands onEach only each result's data
 * list. One PresenterScope, built lazily on first use, is shared by every callback request.
 * destroy cancels that scope, and instances are obtained from DI through instantiate.
 */
package com.midezo.kmm.presentation.audio

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioEntity
import com.midezo.kmm.logic.audio.AudioManager
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import com.midezo.kmm.logic.audio.PlaylistEntity

import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class AudioPresenter internal constructor(
    private val audioManager: AudioManager
) {
    /**
     * Created on first access, so a presenter that is never used or destroyed allocates no scope.
     */
    private val scope: PresenterScope by lazy { PresenterScope() }

    companion object {

        fun instantiate(): AudioPresenter {
            return DI.provideAudioPresenter()
        }
    }

    /**
     * Cancels the shared scope, so every Job returned by the callback overloads of this instance
     * is cancelled together.
     */
    fun destroy() {
        scope.cancel("Destroyed")
    }

    /**
     * Get Audio Car Playlists applying Case Pattern.
     */
    fun getAudioLorvaTro(
        onLoading: (Boolean) -> Unit,
        onEach: (List<PlaylistEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // The request comes from the no-argument overload, so both forms use the same strategy.
        // The returned Job lets the caller cancel this request alone.
        return scope.invokeCachable(
            request = getAudioLorvaTro(),
            onLoading = onLoading,
            onEach = { result -> onEach(result.data) },
            onError = onError,
            onCompletion = onCompletion
        )
    }

    /**
     * Get Audio Car Playlists
     */
    fun getAudioLorvaTro(): ResultFlow<ResultWrapper.DataResult<List<PlaylistEntity>>> {
        // The strategy is fixed here. Changing it changes what both getAudioLorvaTro overloads
        // return.
        return audioManager.getAudioLorvaTro(StrategyType.ASYNC_OR_CACHE)
    }

    /**
     * Get Audio Page applying Case Pattern.
     */
    fun getAudioPage(
        onLoading: (Boolean) -> Unit,
        onEach: (List<AudioPageBlockEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Same pattern as above: onEach receives result.data, a list of page blocks, not the
        // wrapper.
        return scope.invokeCachable(
            request = getAudioPage(),
            onLoading = onLoading,
            onEach = { result -> onEach(result.data) },
            onError = onError,
            onCompletion = onCompletion
        )
    }

    /**
     * Get Audio Page
     */
    fun getAudioPage(): ResultFlow<ResultWrapper.DataResult<List<AudioPageBlockEntity>>> {
        // Shares the ASYNC_OR_CACHE strategy with the other audio requests.
        return audioManager.getAudioPage(StrategyType.ASYNC_OR_CACHE)
    }

    /**
     * Get Audio from a Playlist applying Case Pattern.
     */
    fun getAudioPlaylist(
        onLoading: (Boolean) -> Unit,
        onEach: (List<AudioEntity>) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // Takes no playlist identifier, so the manager alone decides which playlist is loaded.
        return scope.invokeCachable(
            request = getAudioPlaylist(),
            onLoading = onLoading,
            onEach = { result -> onEach(result.data) },
            onError = onError,
            onCompletion = onCompletion
        )
    }

    /**
     * Get Audio from a Playlist
     */
    fun getAudioPlaylist(): ResultFlow<ResultWrapper.DataResult<List<AudioEntity>>> {
        // Both getAudioPlaylist overloads depend on this strategy choice.
        return audioManager.getAudioPlaylist(StrategyType.ASYNC_OR_CACHE)
    }
}
