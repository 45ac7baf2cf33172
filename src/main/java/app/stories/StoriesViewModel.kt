/*
 * Drives story playback through progressState, a state machine fed by openStory, pauseCurrentStory
 * and advanceToNextStory. progressFlow feeds itself: each debounced Running state emits the next
 * progress value back into progressState, which is debounced again, so the ticks continue only
 * while something collects progressFlow. When progress reaches 100 the current story is marked as
 * read, which advances the state and, for articles, updates storiesState on success.
 */
package app.stories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.story.StoryEntity
import di.ServiceFactory
import story.StoryHolder
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.story3.StoryProgressState
import app.story2.MarkStoryAsReadContinuation
import app.story2.ResultFlowErrorHandler
import app.story2.ToResultFlow
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@OptIn(FlowPreview::class)
class StoriesViewModel : ViewModel() {

    private companion object {
        /**
         * Equals 1000; the tick formula divides it by 100 in whole-number arithmetic.
         */
        private val PROGRESS_INTERVAL = 1.seconds.inWholeMilliseconds
    }

    /**
     * The story holder is resolved on first access, not when the view model is created.
     */
    val storyHolder: StoryHolder by lazy(ServiceFactory(1))

    /**
     * Exposed as mutable so callbacks such as StoryCallback can replace single stories in place.
     */
    val storiesState: MutableStateFlow<List<StoryEntity>> = MutableStateFlow(emptyList())
    val stories: StateFlow<List<StoryEntity>> = storiesState.asStateFlow()
    private val actionChannel: MutableSharedFlow<Any> = MutableSharedFlow()
    val actionFlow: SharedFlow<Any> = actionChannel.asSharedFlow()
    val progressState: MutableStateFlow<StoryProgressState> = MutableStateFlow(StoryProgressState.Idle)

    // On each tick the running story's progress grows in proportion to its duration;
    // once it reaches 100 the story is marked as read.
    @Suppress("UNCHECKED_CAST")
    val progressFlow: Flow<StoryProgressState> = progressState
        .debounce(StoryFunction(0) as (StoryProgressState) -> Duration)
        .onEach { state ->
            if (state is StoryProgressState.Running) {
                val story = state.stories.getOrNull(state.index)
                // With PROGRESS_INTERVAL / 100 = 10, a story of duration 10 gains 100 / (10 * 10)
                // = 1 per tick and one of duration 5 gains 2; a missing or non-positive duration
                // counts as 1 and gains 10.
                val progress = (100 / (max(story?.duration ?: 1, 1).toDouble() * (PROGRESS_INTERVAL / 100))).roundToInt() + state.progress
                val next = state.copy(progress = progress)
                // A finished story's progress is never emitted; marking it read moves the state on
                // instead.
                if (progress >= 100) {
                    markCurrentStoryAsRead()
                } else {
                    progressState.emit(next)
                }
            }
        }

    fun markCurrentStoryAsRead() {
        viewModelScope.launch {
            // The state is read before advancing, so article is the story that just finished.
            val state = progressState.value
            val article = state.stories.getOrNull(state.index) as? StoryEntity.Article
            // Non-article stories are only skipped; no read request is sent for them.
            if (article == null) {
                advanceToNextStory()
                return@launch
            }
            advanceToNextStory()
            val storyManager = storyHolder.storyManager
            val readFlow = ToResultFlow(flow(MarkStoryAsReadContinuation(storyManager, article, null)))
                .catch(ResultFlowErrorHandler(3, null))
            // A success hands the updated story to StoryCallback kind 0, which swaps it into
            // storiesState by id.
            ResultFlow(readFlow, CachePolicy.JUST_ASYNC)
                .onEachSuccess(StoryCallback(this@StoriesViewModel, 0))
                .onEachError(StoryFailureHandler(this@StoriesViewModel, 0))
                .collect()
        }
    }

    fun advanceToNextStory() {
        progressState.update { lastValue ->
            val newValue = lastValue.index + 1
            // For example, with 3 stories and index 2 the next index 3 is out of range, so the
            // state becomes Finished.
            if (newValue < lastValue.stories.size) StoryProgressState.Ready(lastValue.stories, newValue) else StoryProgressState.Finished(lastValue.stories)
        }
    }

    fun pauseCurrentStory() {
        // Only Active states pause, keeping their index and progress; any other state is left
        // unchanged.
        progressState.update { lastValue ->
            if (lastValue is StoryProgressState.Active) StoryProgressState.Paused(lastValue.index, lastValue.progress, lastValue.stories)
            else lastValue
        }
    }

    fun openStory(storyIndex: Int) {
        // Restarts at progress 0 with the stories list as it is right now.
        progressState.update {
            StoryProgressState.Running(storyIndex, 0, stories.value)
        }
    }
}
