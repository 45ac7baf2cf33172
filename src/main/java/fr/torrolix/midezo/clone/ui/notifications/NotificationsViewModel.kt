/*
 * Loads push tags through the profile presenter and exposes them as a state flow, with failures
 * sent on a separate shared flow.
 */
package fr.torrolix.midezo.clone.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.midezo.kmm.logic.user.PushTagEntity
import com.midezo.kmm.presentation.user.ProfilePresenter

import fr.priralin.kmm.core.cache.strategy.StrategyType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationsViewModel : ViewModel() {

    private val presenter = ProfilePresenter.instantiate()

    private val _topics = MutableStateFlow<List<PushTagEntity>>(emptyList())
    val topics: StateFlow<List<PushTagEntity>> = _topics.asStateFlow()

    /**
     * This flow has no replay or buffer, so an error emitted while nothing collects errors is not
     * kept.
     */
    private val _errors = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = _errors.asSharedFlow()

    fun loadTopics() {
        viewModelScope.launch {
            // Uses the ASYNC_OR_CACHE strategy; collect() keeps the coroutine running until the
            // presenter's flow completes or viewModelScope is cancelled.
            presenter
                .getPushTags(StrategyType.ASYNC_OR_CACHE)
                .onEachError { error ->
                    launch { _errors.emit(error) }
                }
                .onEachSuccess { result ->
                    _topics.update { result.data }
                }
                .collect()
        }
    }
}
