/*
 * Shows one story, picked by an index from the fragment arguments, and turns touches on it into
 * pause, resume and navigation calls. The view model is shared with the activity, so every story
 * page acts on the same playback state. onViewCreated collects the story list while started and
 * binds title, description, image and read button by story kind. The gesture listener is built on
 * first use and drives the view model and the optional animator. onPause and onResume pause and
 * restart both of them.
 */
package fr.torrolix.midezo.clone.ui.stories.story

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import clickhandlers.WebStoryReadClickListener
import com.midezo.kmm.logic.story.StoryEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.StoryFragmentBinding
import ui.base.BaseBindingFragment
import fr.torrolix.midezo.clone.ui.stories.StoriesViewModel
import fr.torrolix.midezo.clone.ui.stories.utils.StoryGestureListener
import fr.torrolix.midezo.clone.utils.LifecycleUtils.launchWithStarted
import fr.torrolix.midezo.clone.utils.TextViewUtils.addSubscribedOnlyIcon
import listeners.ArticleStoryReadClickListener
import runnables.StoryImageRunnable

class StoryFragment : BaseBindingFragment<StoryFragmentBinding>() {
    /**
     * Read lazily, and requireArguments throws if the fragment was built without arguments, so
     * create it through newInstance.
     */
    private val storyIndex by lazy { requireArguments().getInt(ARG_STORY_INDEX) }
    /**
     * Scoped to the activity's store, so all StoryFragments in one activity share one
     * StoriesViewModel; it must not be touched before the fragment is attached.
     */
    private val viewModelDelegate = createViewModelLazy(StoriesViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val viewModel by viewModelDelegate
    /**
     * Null until assigned from outside; every use goes through ?. so a missing animator only skips
     * the animation step.
     */
    var animator: Animator? = null
    /**
     * createGestureListener calls requireContext, so the first access (in onViewCreated) must
     * happen while attached.
     */
    private val gestureListenerDelegate = lazy { createGestureListener(this) }
    private val gestureListener by gestureListenerDelegate

    override fun onPause() {
        super.onPause()
        animator?.pause()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // Uses start() here, while the gesture resume path uses resume().
        animator?.start()
        viewModel.resume(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchWithStarted({
            viewModel.stories.collect { stories ->
                when (val story = stories.getOrNull(storyIndex)) {
                    is StoryEntity.Article -> {
                        binding.storyFragmentTitle.text = story.title
                        // The title text is set before the icon is added, so on each emission the
                        // icon is added to the fresh title.
                        if (!story.article.free) {
                            binding.storyFragmentTitle.addSubscribedOnlyIcon()
                        }
                        binding.storyFragmentDescription.text = story.text
                        binding.storyFragmentImage.apply {
                            // Posted to the view's queue, so the image work runs after the current
                            // pass instead of inline.
                            post(StoryImageRunnable(story, this, this@StoryFragment, 1))
                        }
                        binding.storyFragmentReadButton.text = resources.getString(R.string.storyFragment_read_article)
                        binding.storyFragmentReadButton.setOnClickListener(ArticleStoryReadClickListener(1, this@StoryFragment, story))
                    }

                    is StoryEntity.Web -> {
                        binding.storyFragmentTitle.text = story.title
                        binding.storyFragmentDescription.text = story.text
                        binding.storyFragmentImage.apply {
                            post(StoryImageRunnable(story, this, this@StoryFragment, 1))
                        }
                        binding.storyFragmentReadButton.text = resources.getString(R.string.storyFragment_see_ad)
                        binding.storyFragmentReadButton.setOnClickListener(WebStoryReadClickListener(0, this@StoryFragment, story))
                    }

                    else -> Unit
                }
            }
        })

        // The read button is left out, so its clicks still reach its own listener instead of the
        // gesture handling.
        listOfNotNull(binding.storyFragmentImage, binding.storyFragmentBottomImageGradient, binding.storyFragmentTitle, binding.storyFragmentDescription, binding.storyFragmentFooterBackground).forEach {
            it.setOnTouchListener(gestureListener)
        }
    }

    /**
     * attachToParent is false because the fragment manager adds the returned view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): StoryFragmentBinding =
        StoryFragmentBinding.inflate(inflater, container, false)

    // region gestureListener
    private fun createGestureListener(fragment: StoryFragment) = StoryGestureListener(
        fragment.requireContext(),
        onTouchDown = object : () -> Unit {
            override fun invoke() {
                animator?.pause()
                viewModel.pause()
            }
        },
        onResume = object : () -> Unit {
            override fun invoke() {
                animator?.resume()
                viewModel.resume(false)
            }
        },
        onSingleTap = object : (MotionEvent) -> Unit {
            override fun invoke(event: MotionEvent) {
                animator?.pause()
                viewModel.pause()
                // rawX is in screen coordinates and is compared with the root view's width; with a
                // width of 1080 the limit is 360, so rawX 300 calls previous() and rawX 500 marks
                // the story read.
                val screenWidth = binding.root.width
                // A tap on the left third goes back, anywhere else moves on
                if (event.rawX < screenWidth / 3.0) {
                    viewModel.previous()
                } else {
                    viewModel.markCurrentStoryAsRead()
                }
            }
        },
        onSwipe = object : (StoryGestureListener.Direction) -> Unit {
            override fun invoke(direction: StoryGestureListener.Direction) {
                // Only an upward swipe acts; other directions are ignored.
                if (direction == StoryGestureListener.Direction.TOP) {
                    animator?.pause()
                    viewModel.pause()
                    viewModel.markCurrentStoryAsRead()
                    // Runs whichever read listener the last collected story set; before any story
                    // is bound there is none.
                    binding.storyFragmentReadButton.performClick()
                }
            }
        },
    )
    // endregion

    companion object {
        private const val ARG_STORY_INDEX = "StoryFragment.ARG_STORY_INDEX"

        // Storing the index in arguments lets it survive recreation, when the fragment is rebuilt
        // without this factory.
        fun newInstance(storyIndex: Int) = StoryFragment().apply {
            arguments = bundleOf(ARG_STORY_INDEX to storyIndex)
        }
    }
}
