/*
 * Copies each emitted story list into the pager adapter and keeps one progress bar per story in
 * the activity's progress row. The bars are rebuilt only when their count differs from the list
 * size. An update with the same count therefore keeps the existing bars and their progress.
 */
package fr.torrolix.midezo.clone.ui.stories

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.midezo.kmm.logic.story.StoryEntity
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.flow.FlowCollector

class StoriesUpdateCollector(private val activity: StoriesActivity) :
    FlowCollector<List<StoryEntity>> {
    override suspend fun emit(value: List<StoryEntity>) {
        run {
            activity.adapter.stories.clear()
            activity.adapter.stories.addAll(value)
            activity.adapter.notifyDataSetChanged()
            val progressContainer = activity.binding.storiesActivityProgressContainer
            if (progressContainer.childCount != value.size) {
                progressContainer.removeAllViews()
                repeat(value.size) {
                    val progressIndicatorView =
                        activity.layoutInflater
                            .inflate(R.layout.partial_story_progress, null, false)
                    with(progressIndicatorView as LinearProgressIndicator) {
                        progress = 0
                        // Zero width with weight 1, and a weight sum equal to the list size, gives
                        // each bar an equal share; with four stories each bar takes a quarter of
                        // the row.
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                    }
                    progressContainer.addView(progressIndicatorView)
                }
                progressContainer.weightSum = value.size.toFloat()
            }
        }
    }
}
