/*
 * Holds the user's topic preferences, split into two sections, and lets the screen load, toggle
 * and save them. Loads and saves go through ProfilePresenter and replace the whole map with the
 * reply, grouped by withSections. toggleTopicFavorite only edits the map locally, until
 * saveTopicFavorites sends every entry back.
 */
package fr.torrolix.midezo.clone.ui.customization

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import com.midezo.kmm.presentation.KeyBoolean
import com.midezo.kmm.presentation.user.ProfilePresenter
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TopicViewModel : ViewModel() {

    private val profilePresenter = ProfilePresenter.instantiate()

    /**
     * Written only by this class. It starts empty, so observers see no sections until a load
     * succeeds.
     */
    private val mutableTopicsPreferences: MutableStateFlow<Map<Boolean, List<TopicPreferenceEntity>>> =
        MutableStateFlow(emptyMap())

    val topicsPreferences: StateFlow<Map<Boolean, List<TopicPreferenceEntity>>> =
        mutableTopicsPreferences.asStateFlow()

    // Groups under true the main topics and the favorites, under false all the others
    private fun List<TopicPreferenceEntity>.withSections(): Map<Boolean, List<TopicPreferenceEntity>> =
        groupBy { it.topic.type == TopicEntity.Type.MAIN || it.favorite }

    fun loadTopicPreferences() {
        viewModelScope.launch {
            // Errors are ignored, so a failed load leaves the previous map in place. The terminal
            // collect below is what runs the flow.
            profilePresenter.getTopicPreferences(StrategyType.JUST_ASYNC)
                .onEachError { }
                .onEachSuccess { result ->
                    mutableTopicsPreferences.update {
                        result.data.withSections()
                    }
                }
                .collect()
        }
    }

    /** Completes with the save's error, or null once the reply has replaced the sections. */
    fun saveTopicFavorites(): Deferred<Throwable?> {
        return viewModelScope.async {
            // Set from the error callback. If several errors arrive, the last one is returned.
            var saveError: Throwable? = null
            // Sends one KeyBoolean per entry from both sections, pairing the topic id with its
            // current favorite flag, so local toggles are included.
            profilePresenter.editTopicPreferences(
                mutableTopicsPreferences.value.values.flatten()
                    .map { KeyBoolean(it.topic.id, it.favorite) }
            ).onEachError { saveError = it }
                .onEachSuccess { result ->
                    mutableTopicsPreferences.update {
                        result.data.withSections()
                    }
                }
                .collect()
            saveError
        }
    }

    fun toggleTopicFavorite(topicPreference: TopicPreferenceEntity) {
        // Matches on topic rather than on the whole entity, so a copy held by the UI with an
        // outdated flag still matches. Throws if the topic is in neither section.
        val oldTopicPreference = mutableTopicsPreferences.value.values
            .flatten()
            .first { it.topic == topicPreference.topic }

        val newTopicPreference = oldTopicPreference.copy(
            favorite = !oldTopicPreference.favorite
        )

        val newTopicsPreferences: MutableMap<Boolean, List<TopicPreferenceEntity>> =
            mutableTopicsPreferences.value.toMutableMap()
        // Moves the entry between the lists keyed by its old and new favorite flag. Unfavoriting
        // removes it from the true list and puts it first in the false list. Favoriting appends it
        // to the end of the true list.
        val oldFavoritesList =
            (newTopicsPreferences[oldTopicPreference.favorite] ?: emptyList()).minus(
                oldTopicPreference
            )
        newTopicsPreferences[oldTopicPreference.favorite] = oldFavoritesList
        val newFavoritesList = (newTopicsPreferences[newTopicPreference.favorite]
            ?: emptyList()).toMutableList().apply {
            if (newTopicPreference.favorite) {
                add(newTopicPreference)
            } else {
                add(0, newTopicPreference)
            }
        }
        newTopicsPreferences[newTopicPreference.favorite] = newFavoritesList

        // Publishes the rebuilt copy as one new value. The old map was never mutated, so the
        // StateFlow sees a different map and emits it.
        mutableTopicsPreferences.update { newTopicsPreferences }
    }

}
