/*
 * Shows one story from an activity-wide list, picked by an index argument, and keeps its zoom
 * animation and shared progress state in step with the user's taps and swipes. inflateBinding
 * builds the view binding by hand. onViewCreated collects the story list, and each emission fills
 * the title, description, image and link button for a web or article story. The image's posted
 * runnable creates the animator kept in animator. onPause, setPaused and the nested action classes
 * pause, start or resume that animator along with viewModel.progressState.
 */
package app.story

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.article.binders.LambdaFunction0
import app.gesture.SwipeTouchListener
import app.stories.StoriesViewModel
import app.story3.StoryProgressState
import ui.base.BaseBindingFragment
import app.ui.binding.ItemBinding
import app.ui.binding2.FragmentStoryBinding
import app.ui3.TextIconHelper
import views.ViewFinder
import com.google.android.material.button.MaterialButton
import com.midezo.kmm.logic.story.StoryEntity
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StoryFragment : BaseBindingFragment() {

    /**
     * Resolved on first access through ArgumentSupplier kind 0. requireArguments throws if the
     * fragment has no arguments, and the value is typed Any, so readers cast it to Number.
     */
    val storyIndex by lazy(
        ArgumentSupplier(
            owner = this,
            kind = 0,
        )
    )

    /**
     * Scoped to the activity, so every story fragment in it shares one story list and one progress
     * state.
     */
    val viewModel: StoriesViewModel by activityViewModels()

    /**
     * Set only by the zoom actions once the image is loaded, so it is null before that and is
     * always used through a safe call.
     */
    var animator: ValueAnimator? = null

    /**
     * Created on first access; onViewCreated casts the result to SwipeTouchListener, so the
     * supplier must produce one.
     */
    val touchListener by lazy(LambdaFunction0(this, 1))

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): ItemBinding {
        // Inflated without attaching to parent, as fragment views must be, leaving the attach step
        // to the fragment manager.
        val view = inflater.inflate(
            R.layout.fragment_story,
            parent,
            false,
        )
        // id always holds the view currently being looked up, so the error at the end names the
        // first missing child. The binding is built only if every lookup succeeds.
        var id = R.id.story_back_area
        val firstTouchArea = ViewFinder.findChildViewById(id, view)
        if (firstTouchArea != null) {
            id = R.id.story_description
            val description = ViewFinder.findChildViewById(id, view) as TextView?
            if (description != null) {
                id = R.id.story_forward_area
                val secondTouchArea = ViewFinder.findChildViewById(id, view)
                if (secondTouchArea != null) {
                    id = R.id.story_guideline_bottom
                    // The guidelines are only checked for presence; the binding does not keep
                    // them.
                    if ((ViewFinder.findChildViewById(id, view) as Guideline?) != null) {
                        id = R.id.story_guideline_end
                        if ((ViewFinder.findChildViewById(id, view) as Guideline?) != null) {
                            id = R.id.story_guideline_start
                            if ((ViewFinder.findChildViewById(id, view) as Guideline?) != null) {
                                id = R.id.story_image
                                val image = ViewFinder.findChildViewById(id, view) as ImageView?
                                if (image != null) {
                                    id = R.id.story_link_button
                                    val button = ViewFinder.findChildViewById(id, view) as MaterialButton?
                                    if (button != null) {
                                        id = R.id.story_title
                                        val title = ViewFinder.findChildViewById(id, view) as TextView?
                                        if (title != null) {
                                            // The root is cast to ConstraintLayout, so any other
                                            // root type in fragment_story would throw here.
                                            return FragmentStoryBinding(
                                                view as ConstraintLayout,
                                                firstTouchArea,
                                                description,
                                                secondTouchArea,
                                                image,
                                                button,
                                                title,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, if story_image is absent, id still
        // holds R.id.story_image and the message names it.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPause() {
        super.onPause()
        // Freezing the zoom and pausing the story together keeps the animation and the progress
        // from advancing while the fragment is not resumed.
        animator?.pause()
        viewModel.pauseCurrentStory()
    }

    override fun onResume() {
        super.onResume()
        // Passing true restarts the animator from its first frame and resets a Paused progress to
        // 0, so returning to the fragment replays the story from the start.
        setPaused(paused = true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the view lifecycle and stops when the view is destroyed, so
        // onStoriesUpdate runs only while the binding exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.scope
                .stories
                .collect(::onStoriesUpdate)
        }
        // One shared touch listener covers the image, both touch areas and both text views, so a
        // tap on any of them is handled the same way.
        listOf(
            (binding as FragmentStoryBinding).image,
            (binding as FragmentStoryBinding).firstTouchArea,
            (binding as FragmentStoryBinding).title,
            (binding as FragmentStoryBinding).description,
            (binding as FragmentStoryBinding).secondTouchArea
        )
            .forEach {
                it.setOnTouchListener(touchListener as SwipeTouchListener)
            }
    }

    /**
     * When paused is true, start() replays the animator from its beginning; when it is false,
     * resume() continues from where pause stopped. Only a Paused state changes: it becomes Running
     * with progress 0 if paused is true, otherwise with its saved progress. Every other state is
     * returned unchanged.
     */
    fun setPaused(paused: Boolean) {
        if (paused) {
            animator?.start()
        } else {
            animator?.resume()
        }
        viewModel.progressState
            .update {
                if (it is StoryProgressState.Paused) {
                    StoryProgressState.Running(
                        index = it.index,
                        progress = if (paused) 0 else it.progress,
                        stories = it.stories,
                    )
                } else {
                    it
                }
            }
    }

    private fun onStoriesUpdate(
        stories: List<StoryEntity>,
    ) {
        // An index past the end of the list gives null and falls to the else branch, leaving the
        // views as they were.
        when (val story = stories.getOrNull((storyIndex as Number).toInt())) {
            is StoryEntity.Web -> {
                val title = story.title
                with(binding as FragmentStoryBinding) {
                    this.title.text = title
                    description.text = story.description
                    // Posting defers the image work until after layout, so the runnable can read
                    // the image's measured size.
                    image.post(
                        StoryRunnable(
                            first = story,
                            second = image,
                            third = this@StoryFragment,
                            kind = 0,
                        )
                    )
                    button.run {
                        text = getString(R.string.story_web_button)
                        setOnClickListener(
                            StoryClickListener(
                                kind = 0,
                                first = this@StoryFragment,
                                second = story,
                            )
                        )
                    }
                }
            }

            is StoryEntity.Article -> {
                val title = story.title
                with(binding as FragmentStoryBinding) {
                    this.title.text = title
                    // The title goes to TextIconHelper.addIconPrefix only after its text is set,
                    // and only for articles that are not free.
                    if (!story.article.isFree) {
                        TextIconHelper.addIconPrefix(this.title)
                    }
                    description.text = story.description
                    // As with web stories, the image load and zoom wait until the image has been
                    // laid out.
                    image.post(
                        ArticleImageRunnable(
                            story = story,
                            image = image,
                            fragment = this@StoryFragment,
                        )
                    )
                    // The link button's click is what an upward swipe triggers through
                    // DirectionAction.
                    button.run {
                        text = getString(R.string.story_article_button)
                        setOnClickListener(
                            ArticleClickListener(
                                kind = 0,
                                first = this@StoryFragment,
                                second = story,
                            )
                        )
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Resumes rather than restarts: the animator continues, and a Paused state keeps its saved
     * progress.
     */
    class ResumeAction(
        private val fragment: StoryFragment,
    ) : () -> Unit {

        override fun invoke() {
            fragment.setPaused(paused = false)
        }

    }

    /**
     * Runs the same two pause steps as onPause, as a callback that can be passed around.
     */
    class PauseAction(
        private val fragment: StoryFragment,
    ) : () -> Unit {

        override fun invoke() {
            with(fragment) {
                animator?.pause()
                viewModel.pauseCurrentStory()
            }
        }

    }

    /**
     * Every touch pauses first. A touch in the left third of the root's width steps back a story,
     * and any other touch marks the current story as read. For example, with a root 1080 px wide,
     * a rawX below 360 goes back.
     */
    class TouchAction(
        private val fragment: StoryFragment,
    ) : (MotionEvent) -> Unit {

        override fun invoke(it: MotionEvent) {
            with(fragment) {
                animator?.pause()
                viewModel.pauseCurrentStory()
                if (it.rawX < (binding as FragmentStoryBinding).root.width / 3.0) {
                    viewModel.progressState.update {
                        if (it is StoryProgressState.Uninitialized && it is StoryProgressState.Completed) {
                            throw NoWhenBranchMatchedException()
                        }
                        // From index 2 this gives a Previous state at index 1. From index 0 it
                        // gives -1, so the state becomes Completed instead.
                        val storyIndex = it.index - 1
                        if (storyIndex >= 0) {
                            StoryProgressState.Previous(
                                stories = it.stories,
                                index = storyIndex,
                            )
                        } else {
                            StoryProgressState.Completed(
                                stories = it.stories,
                            )
                        }
                    }
                } else {
                    // A touch in the right two thirds moves forward by marking the current story
                    // as read.
                    viewModel.markCurrentStoryAsRead()
                }
            }
        }

    }

    /**
     * Only an upward swipe acts. It pauses, marks the story as read and clicks the link button,
     * which opens whatever onStoriesUpdate wired to it.
     */
    class DirectionAction(
        private val fragment: StoryFragment,
    ) : (SwipeTouchListener.SwipeDirection) -> Unit {

        override fun invoke(direction: SwipeTouchListener.SwipeDirection) {
            if (direction == SwipeTouchListener.SwipeDirection.TOP) {
                with(fragment) {
                    animator?.pause()
                    viewModel.pauseCurrentStory()
                    viewModel.markCurrentStoryAsRead()
                    with(binding as FragmentStoryBinding) {
                        button.performClick()
                    }
                }
            }
        }

    }

    companion object {
        /**
         * The argument key written by whoever creates the fragment and read by ArgumentSupplier
         * kind 0.
         */
        const val ARG_STORY_INDEX = "StoryFragment.ARG_STORY_INDEX"
    }
}
