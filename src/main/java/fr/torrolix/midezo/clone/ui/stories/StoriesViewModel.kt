/*
 * Holds a list of stories and drives a timed viewer over it. loadStories fills stories from the
 * presenter and sends failures to errors. start copies the current list into a Running progress
 * state, and while progressState is collected each tick raises that state's progress until it
 * reaches 100. markCurrentStoryAsRead then moves on through next() and, for an article, records it
 * as read and reloads the list. pause, resume, previous and next rewrite the same
 * mutableProgressState that the tick loop reads and writes.
 */
package fr.torrolix.midezo.clone.ui.stories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.presentation.story.StoryPresenter

import fr.torrolix.midezo.clone.ui.stories.state.StoriesProgressState
import fr.priralin.kmm.core.cache.strategy.StrategyType

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StoriesViewModel : ViewModel() {

    private val storiesPresenter by lazy { StoryPresenter.instantiate() }
    private val mutableStories = MutableStateFlow<List<StoryEntity>>(listOf())
    val stories = mutableStories.asStateFlow()

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the error,
     * and an error emitted while nothing collects is dropped.
     */
    private val mutableErrors = MutableSharedFlow<Throwable>()
    val errors: SharedFlow<Throwable> = mutableErrors.asSharedFlow()

    private val mutableProgressState = MutableStateFlow<StoriesProgressState>(StoriesProgressState.Uninitialized)
    /**
     * Progress only ticks while something collects progressState. A Running state waits 100 ms
     * (ONE_SECOND_MILLIS / 10) before onEach, and any newer state within that window replaces it.
     * onEach then emits the next Running state, which starts the next tick.
     */
    @OptIn(FlowPreview::class)
    val progressState = mutableProgressState
        .debounce { state ->
            if (state is StoriesProgressState.Running) (ONE_SECOND_MILLIS / 10).milliseconds else Duration.ZERO
        }
        .onEach { state ->
            if (state is StoriesProgressState.Running) {
                // A missing story or a duration of 0 or less counts as 1 second, so the step below
                // never divides by zero.
                val duration = (state.stories.getOrNull(state.index)?.duration ?: 1)
                    .coerceAtLeast(1)

                // One tick every tenth of a second (ten a second), so a story lasts its duration in seconds
                val progressIncrement = 100 / (duration.toDouble() * (ONE_SECOND_MILLIS / 100))
                // Example: a 5 s story gives 100 / (5 × 10) = 2 per tick and reaches 100 after 50
                // ticks, or 5 s. Above 20 s the step rounds to 0 and is raised to 1, so such a
                // story ends after 100 ticks, or 10 s.
                val newProgress = state.progress + progressIncrement.roundToInt().coerceAtLeast(1)

                val newState = state.copy(progress = newProgress)

                // At 100 this state is not emitted again, so its ticking stops here, and the next
                // state comes from next() inside markCurrentStoryAsRead.
                if (newProgress >= 100)
                    markCurrentStoryAsRead()
                else
                    mutableProgressState.emit(newState)
            }
        }

    fun loadStories() = viewModelScope.launch {
        // Each success replaces stories and each error goes to errors; collect() is what runs the
        // flow.
        storiesPresenter.getStories(StrategyType.JUST_ASYNC)
            .onEachSuccess(::onStoriesUpdate)
            .onEachError(::onStoriesError)
            .collect()
    }

    fun markCurrentStoryAsRead() = viewModelScope.launch {
        val currentState = mutableProgressState.value

        // A story that is not an article, or an index out of range, only advances and makes no
        // presenter call.
        val article = currentState.stories.getOrNull(currentState.index)
                as? StoryEntity.Article ?: run {
                    next()
                    return@launch
                }

        // next() runs before the presenter call, so the viewer moves on without waiting for the
        // read to be recorded.
        next()

        storiesPresenter.markStoryAsRead(article)
            .onEachSuccess {
                // A successful mark refreshes stories from the presenter and leaves the progress
                // state alone.
                loadStories()
            }
            .onEachError(::onStoriesError)
            .collect()
    }

    private fun onStoriesError(error: Throwable) {
        viewModelScope.launch { mutableErrors.emit(error) }
    }

    private fun onStoriesUpdate(result: ResultWrapper.DataResult<List<StoryEntity>>) {
        mutableStories.value = result.data
    }

    fun start(index: Int) {
        // The list is copied from stories at this moment, so a later loadStories result does not
        // reach a viewer already started. index is not checked, and an out-of-range index gets the
        // 1 s default duration.
        mutableProgressState.value = StoriesProgressState.Running(
            stories = stories.value,
            index = index,
            progress = 0
        )
    }

    fun resume(restartCounter: Boolean = false) {
        // Only a Paused state becomes Running, keeping its progress unless restartCounter is true;
        // any other state is left as it is.
        mutableProgressState.update { currentState ->
            if (currentState is StoriesProgressState.Paused) {
                StoriesProgressState.Running(
                    stories = currentState.stories,
                    index = currentState.index,
                    progress = if (restartCounter) 0 else currentState.progress
                )
            } else {
                currentState
            }
        }
    }

    fun pause() {
        // Only a Resumed state becomes Paused, with its index and progress kept; every other
        // state, Running included, is returned unchanged.
        mutableProgressState.update { currentState ->
            if (currentState is StoriesProgressState.Resumed) {
                StoriesProgressState.Paused(
                    stories = currentState.stories,
                    index = currentState.index,
                    progress = currentState.progress
                )
            } else {
                currentState
            }
        }
    }

    fun previous() {
        mutableProgressState.update { currentState ->
            val prevIndex = currentState.index - 1

            // At index 0 there is no earlier story, so the viewer completes instead.
            if (prevIndex >= 0) {
                StoriesProgressState.Previous(
                    stories = currentState.stories,
                    index = prevIndex,
                    progress = 0
                )
            } else {
                StoriesProgressState.Completed(stories = currentState.stories)
            }
        }
    }

    fun next() {
        mutableProgressState.update { currentState ->
            val nextIndex = currentState.index + 1

            // Past the last story, or with an empty list, the state becomes Completed.
            if (nextIndex < currentState.stories.size) {
                StoriesProgressState.Next(
                    stories = currentState.stories,
                    index = nextIndex,
                    progress = 0
                )
            } else {
                StoriesProgressState.Completed(stories = currentState.stories)
            }
        }
    }

    companion object {
        /**
         * This is 1000. The tick delay is a tenth of it, and the step formula uses a hundredth of
         * it.
         */
        val ONE_SECOND_MILLIS =
            1.seconds.inWholeMilliseconds
    }
}
