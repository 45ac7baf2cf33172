package runnables

import android.animation.ValueAnimator
import android.widget.ImageView
import app.animation2.AnimationUpdateListener
import app.ui3.loadImage
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.logic.story.StoryMediaEntity
import fr.torrolix.midezo.clone.ui.stories.story.StoryFragment

/**
 * Posted on a story's image view once it is measured: loads the story's picture at the view's size,
 * then zooms it from 1.0 to 1.1 over the story's duration; the animation is kept on the fragment,
 * which pauses and resumes it.
 */
class StoryImageRunnable(
    private val story: StoryEntity,
    private val image: ImageView,
    private val fragment: StoryFragment,
    private val kind: Int,
) : Runnable {

    override fun run() {
        val picture = story.media as? StoryMediaEntity.Picture ?: return
        val url = if (image.width > 0 && image.height > 0) picture.image.urlWithDimensions(image.width, image.height) else null
        image.loadImage(url = url, afterLoad = { loaded ->
            fragment.animator = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
                addUpdateListener(AnimationUpdateListener(loaded, 1))
                duration = story.duration * 1000L
                start()
            }
        })
    }
}
