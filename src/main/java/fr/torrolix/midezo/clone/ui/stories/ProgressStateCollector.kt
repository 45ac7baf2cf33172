/*
 * Turns each progress state into changes on the stories activity's screen. A completed state
 * finishes the activity and overrides its transition animations. A resumed or paused state moves
 * the pager to the state's index and sets the topic label from that story. It then fills the row
 * of progress bars: earlier stories show full, the current one shows the state's progress and
 * later ones show empty.
 */
package fr.torrolix.midezo.clone.ui.stories

import android.view.View
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.midezo.kmm.logic.story.StoryEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.stories.state.StoriesProgressState
import kotlinx.coroutines.flow.FlowCollector

class ProgressStateCollector(private val activity: StoriesActivity) :
    FlowCollector<StoriesProgressState> {
    override suspend fun emit(value: StoriesProgressState) {
        run {
            if (value is StoriesProgressState.Completed) {
                activity.finish()
                activity.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_in_right)
            }
            if (value is StoriesProgressState.Resumed || value is StoriesProgressState.Paused) {
                // The pager and topic are changed only when the page differs, so repeated ticks
                // for the same story leave them alone.
                if (activity.binding.storiesActivityPager.currentItem != value.index) {
                    activity.binding.storiesActivityPager.setCurrentItem(value.index, false)
                    // Sponsored articles and web stories show the ad title, and other articles
                    // show their own title. Any other type, or an index outside the list, gives
                    // null, which hides the topic.
                    val title = when (val story = value.stories.getOrNull(value.index)) {
                        is StoryEntity.Article -> if (story.article.sponsor != null) activity.getString(R.string.stories_ad_title) else story.title
                        is StoryEntity.Web -> activity.getString(R.string.stories_ad_title)
                        else -> null
                    }
                    activity.binding.storiesActivityTopic.text = title
                    activity.binding.storiesActivityTopic.visibility =
                        if (title != null) View.VISIBLE else View.GONE
                }
                val progressContainer = activity.binding.storiesActivityProgressContainer
                for (index in 0 until progressContainer.childCount) {
                    // The loop stops at the first child that is not a progress bar.
                    val progressIndicator =
                        progressContainer.getChildAt(index) as? LinearProgressIndicator
                            ?: break
                    val progress = when {
                        // Example: at index 2 with progress 40, bars 0 and 1 read 100, bar 2 reads
                        // 40 and the rest read 0.
                        index < value.index -> 100
                        index == value.index -> value.progress
                        else -> 0
                    }
                    // Not animated: the ticks, ten a second, move the bar, and each animation would outlast its tick.
                    progressIndicator.setProgressCompat(progress, false)
                }
            }
        }
    }
}
