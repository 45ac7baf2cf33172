/*
 * Models story playback as a sealed set of states, each carrying the story list, the current story
 * index and its progress. Uninitialized and Completed set index and progress to -1, so code
 * reading those fields must check which state it holds first.
 */
package fr.torrolix.midezo.clone.ui.stories.state

import com.midezo.kmm.logic.story.StoryEntity

sealed class StoriesProgressState(open val stories: List<StoryEntity>, open val index: Int, open val progress: Int) {
    data object Uninitialized : StoriesProgressState(stories = emptyList(), index = -1, progress = -1)
    /**
     * Keeps the finished story list while dropping the playback position.
     */
    data class Completed(override val stories: List<StoryEntity>) : StoriesProgressState(stories = stories, index = -1, progress = -1)
    /**
     * Groups Running, Next and Previous so that one check against Resumed matches all three;
     * Paused is not a Resumed state.
     */
    sealed class Resumed(override val stories: List<StoryEntity>, override val index: Int, override val progress: Int) : StoriesProgressState(stories = stories, index = index, progress = progress)
    data class Paused(override val stories: List<StoryEntity>, override val index: Int, override val progress: Int) : StoriesProgressState(stories = stories, index = index, progress = progress)
    data class Running(override val stories: List<StoryEntity>, override val index: Int, override val progress: Int) : Resumed(stories = stories, index = index, progress = progress)
    data class Next(override val stories: List<StoryEntity>, override val index: Int, override val progress: Int) : Resumed(stories = stories, index = index, progress = progress)
    data class Previous(override val stories: List<StoryEntity>, override val index: Int, override val progress: Int) : Resumed(stories = stories, index = index, progress = progress)
}
