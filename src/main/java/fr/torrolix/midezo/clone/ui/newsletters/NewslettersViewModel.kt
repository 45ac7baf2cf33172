/*
 * Holds the newsletter preference list for a screen, loads it through the profile presenter, lets
 * the user flip single entries locally and sends the whole list back. Toggling does nothing until
 * loadNewsletters has replaced the initial Clear state with data. Toggles only rewrite the
 * in-memory state, and nothing reaches the presenter until save, which snapshots the current list
 * and reports through saved or errors.
 */
package fr.torrolix.midezo.clone.ui.newsletters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import com.midezo.kmm.presentation.KeyBoolean
import com.midezo.kmm.presentation.user.ProfilePresenter
import fr.torrolix.midezo.clone.ui.newsletters.state.AdapterState
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class NewslettersViewModel : ViewModel() {

    private val profilePresenter = ProfilePresenter.instantiate()

    /**
     * Starts as Clear, then each successful load sets ReplaceAll and each applied toggle sets
     * Update, so collectors always receive a complete list.
     */
    private val newslettersState = MutableStateFlow<AdapterState<NewsletterPreferenceEntity>>(AdapterState.Clear())
    val newsletters: StateFlow<AdapterState<NewsletterPreferenceEntity>> = newslettersState.asStateFlow()

    private val savedState = MutableStateFlow(false)
    val saved: StateFlow<Boolean> = savedState.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until current collectors take the error, and the
     * error is lost when nobody is collecting.
     */
    private val errorEvents = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = errorEvents.asSharedFlow()


    fun loadNewsletters() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each success replaces the whole list, so a reload discards toggles that were not yet
            // saved.
            profilePresenter.getNewsletterPreferences(StrategyType.CACHE_OR_ASYNC)
                .onEachError { error ->
                    //TODO
                }
                .onEachSuccess { entities ->
                    newslettersState.value = AdapterState.ReplaceAll(entities.data)
                }
                .collect()
        }
    }

    /**
     * Returns the Job so a caller can wait for the new state before reading newsletters.
     */
    fun toggleNewsletterEnabled(newsletter: NewsletterPreferenceEntity) : Job {
        return viewModelScope.launch {
            val currentState = newslettersState.value
            if (currentState is AdapterState.Clear) return@launch
            val currentNewsletter = currentState.data.firstOrNull { it.key == newsletter.key } ?: return@launch
            // An unknown state stays disabled
            val enabled = currentNewsletter.enabled?.not() ?: false
            // Records the index of every entry with a matching key, so duplicate keys all flip; a
            // single match at index 2 gives Update(copy, 2).
            val changedSet = linkedSetOf<Int>()
            val copy = currentState.data.mapIndexed { index, newsletterPreferenceEntity ->
                if (newsletterPreferenceEntity.key == newsletter.key) {
                    changedSet.add(index)
                    newsletterPreferenceEntity.copy(enabled = enabled)
                } else newsletterPreferenceEntity
            }
            newslettersState.value = AdapterState.Update(copy, *changedSet.toIntArray())
        }
    }


    fun save() {
        // The list is read before launching, so toggles made while the request runs are not sent;
        // a null enabled is sent as false.
        val data = newslettersState.value.data.map { KeyBoolean(it.key, (it.enabled ?: false)) }
        viewModelScope.launch(Dispatchers.IO) {
            // A flow that ends with an exception, is cancelled or returns an error result sends
            // that cause to errors. Any other normal end marks the save as done.
            var saveError: Throwable? = null
            profilePresenter.editNewsletterPreferences(data)
                .onEachError { failure ->
                    saveError = failure
                }
                .onEachSuccess { savedState.value = true }
                .onCompletion { cause -> (cause ?: saveError)?.let { errorEvents.emit(it) } ?: run { savedState.value = true } }
                .collect()
        }
    }
}
