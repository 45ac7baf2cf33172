/*
 * Hosts a full-screen pager of stories whose story list, current page and errors are driven by
 * flows from the view model. On create it binds the layout and attaches the adapter. While the
 * activity is started, it collects three flows, each through its own collector that writes back
 * into this activity's binding and adapter. The first load and start run only when the view model
 * holds no stories yet.
 */
package fr.torrolix.midezo.clone.ui.stories

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.torrolix.midezo.clone.databinding.StoriesActivityBinding
import fr.torrolix.midezo.clone.ui.stories.story.StoryFragment
import com.midezo.kmm.logic.story.StoryEntity
import kotlinx.coroutines.launch
import ui.base.BaseActivity

class StoriesActivity : BaseActivity() {

    lateinit var binding: StoriesActivityBinding
    private val viewModel: StoriesViewModel by viewModels()
    val adapter: StoriesAdapter by lazy { StoriesAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoriesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.storiesActivityPager.adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        binding.storiesActivityPager.offscreenPageLimit = 2
        // Disable scrolling
        binding.storiesActivityPager.isUserInputEnabled = false
        binding.storiesActivityCloseButton.setOnClickListener { finish() }

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and begins again on the next
            // start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.stories.collect(StoriesUpdateCollector(this@StoriesActivity)) }
                launch {
                    viewModel.progressState.collect(ProgressStateCollector(this@StoriesActivity))
                }
                launch { viewModel.errors.collect(ErrorCollector(this@StoriesActivity)) }
            }
        }

        if (viewModel.stories.value.isEmpty()) {
            // This runs in the view model's scope, so loading and starting at index 0 outlive a
            // recreated activity. Start waits for the load job to finish.
            viewModel.viewModelScope.launch { viewModel.loadStories().join(); viewModel.start(0) }
        }
    }


    class StoriesAdapter(
        fragmentActivity: FragmentActivity,
    ) : FragmentStateAdapter(fragmentActivity) {
        val stories = mutableListOf<StoryEntity>()
        override fun getItemCount(): Int = stories.size

        override fun createFragment(position: Int): Fragment {
            return StoryFragment().apply {
                arguments = bundleOf("StoryFragment.ARG_STORY_INDEX" to position)
            }
        }
    }
}
