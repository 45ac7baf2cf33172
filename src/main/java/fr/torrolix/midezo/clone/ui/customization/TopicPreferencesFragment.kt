package fr.torrolix.midezo.clone.ui.customization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import analytics.TrackerManager
import fr.torrolix.midezo.clone.databinding.TopicPreferencesFragmentBinding
import fr.torrolix.midezo.clone.ui.customization.adapter.TopicPreferenceAdapter
import ui.base.BaseBindingFragment
import app.ui3.InsetSide
import fr.torrolix.midezo.clone.utils.LifecycleUtils.launchWithStarted
import fr.torrolix.midezo.clone.utils.ViewUtils.setSafePaddings

class TopicPreferencesFragment : BaseBindingFragment<TopicPreferencesFragmentBinding>() {

    companion object {

        private const val ARG_FROM_ONBOARDING = "OnboardingFavoritesFragment.ARG_FROM_ONBOARDING"

        /**
         * This method creates the fragment from favorites, that will occur when clicking on the
         * navigation icon
         * @return The fragment from the navigation
         */
        fun newInstance(): TopicPreferencesFragment = TopicPreferencesFragment()

        /**
         * This method creates the fragment, with a different behavior when it is shown from
         * the onboarding
         * @param fromOnboarding Tells if the fragment is from onboarding or not
         * @return The fragment with the expected behavior depending on the case
         */
        fun newInstance(
            fromOnboarding: Boolean,
        ): TopicPreferencesFragment = TopicPreferencesFragment().apply {
            arguments = bundleOf(ARG_FROM_ONBOARDING to fromOnboarding)
        }
    }

    private val fromOnboarding: Boolean by lazy {
        // Without arguments, as from newInstance(), the fragment behaves as not coming from
        // onboarding.
        arguments?.getBoolean(ARG_FROM_ONBOARDING) ?: false
    }

    val topicViewModel: TopicViewModel by viewModels()
    private val topicAdapter by lazy { TopicPreferenceAdapter(requireContext(), fromOnboarding, ::onTopicPreferenceClicked) }

    private fun onTopicPreferenceClicked(topicPreference: TopicPreferenceEntity) {
        topicViewModel.toggleTopicFavorite(topicPreference)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Loading starts at attach, before the view exists, and runs again on each attach.
        topicViewModel.loadTopicPreferences()
    }

    override fun onResume() {
        super.onResume()
        if (fromOnboarding) {
            // This is tracked on every resume, not just once, and only when coming from
            // onboarding.
            TrackerManager.instance.trackTopicsPreferencesView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter belongs to the fragment rather than the view, so it is set again on each new
        // view.
        binding.favoritesTopicsRecyclerView.adapter = topicAdapter

        if (fromOnboarding) {
            // Top inset padding with clipToPadding off lets items scroll into the padded area
            // instead of being cut at its edge.
            binding.favoritesTopicsRecyclerView.setSafePaddings(InsetSide.TOP)
            binding.favoritesTopicsRecyclerView.clipToPadding = false
        }
        launchWithStarted({
            topicViewModel.topicsPreferences.collect {
                // Each emission replaces the whole list; toggled favorites reach the adapter only
                // through this flow.
                topicAdapter.replaceAll(it)
            }
        })
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TopicPreferencesFragmentBinding =
        TopicPreferencesFragmentBinding.inflate(inflater, container, false)

}
