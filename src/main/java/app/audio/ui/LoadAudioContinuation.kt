/*
 * Loads the audio page blocks through a cache and feeds each outcome into AudioViewModel. load
 * builds a cache entry under a fixed key with a GetAudioPageCoroutine fetcher, the ASYNC_OR_CACHE
 * policy and a serializer for a list of AudioPageBlockEntity. It then collects a ResultFlow over
 * that entry. Loading flags go to StateUpdateHandler kind 0, successes go to ViewModelCallback
 * kind 1, and errors become view model events.
 */
package app.audio.ui

import app.article.binders.ViewModelCallback
import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import com.midezo.kmm.logic.audio.GetAudioPageCoroutine
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.serialization.builtins.ListSerializer

class LoadAudioContinuation(private val viewModel: AudioViewModel) {

    /**
     * Suspends for as long as the result flow keeps emitting, because collect returns only when
     * that flow completes.
     */
    suspend fun load() {
        val policy = CachePolicy.ASYNC_OR_CACHE
        val audioManager = viewModel.audioRepository.audioManager
        val builder = CacheManager.builder("AudioManager.KEY_AUDIO")
        builder.fetcher = GetAudioPageCoroutine(audioManager, null)
        builder.strategy = policy
        // The serializer describes the stored value as a DataResult that wraps a list of
        // AudioPageBlockEntity.
        builder.serializer(ResultWrapper.DataResult.serializer(ListSerializer(AudioPageBlockEntity.serializer())))
        ResultFlow(builder.build(), policy)
            .onLoading(StateUpdateHandler(viewModel, 0))
            .onEachSuccess(ViewModelCallback(viewModel, 1))
            .onEachError(ThrowableForwarder(viewModel.events))
            .collect()
    }

    /**
     * Puts each error from the result flow onto the view model's shared event flow, where
     * eventFlow collectors receive it.
     */
    class ThrowableForwarder(
        private val events: MutableSharedFlow<Any>
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // emit may suspend until collectors receive the event, so it runs in its own coroutine
            // started from this plain callback.
            CoroutineScope(Dispatchers.Unconfined).launch { events.emit(e) }
        }
    }
}
