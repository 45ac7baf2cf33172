/*
 * Starts a zoom animation on a story image that runs from 1.0 to 1.1 over the story's duration,
 * and stores the animator on the fragment so its pause and resume logic can control it.
 */
package app.story

import android.animation.ValueAnimator
import android.widget.ImageView
import app.animation2.AnimationUpdateListener
import com.midezo.kmm.logic.story.StoryEntity

class ArticleZoomAction(
    val fragment: StoryFragment,
    val story: StoryEntity.Article,
) : (ImageView) -> Unit {

    override fun invoke(image: ImageView) {
        // The duration is treated as seconds, so a duration of 5 gives 5000 ms.
        val duration = story.duration * 1000L
        fragment.animator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            addUpdateListener(AnimationUpdateListener(image, 1))
            setDuration(duration)
            start()
        }
    }

}
