/*
 * Shows one onboarding page made of an image, a title and a description. newInstance stores the
 * feature's three resource ids in the fragment arguments, the lazy properties read them back on
 * first use, and onViewCreated puts them into the views. The fragment must be created through
 * newInstance, since requireArguments throws when no arguments were set.
 */
package fr.torrolix.midezo.clone.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import fr.torrolix.midezo.clone.databinding.OnboardingFeatureFragmentBinding
import fr.torrolix.midezo.clone.ui.onboarding.state.OnboardingFeatureState
import ui.base.BaseBindingFragment

/**
 * Fragment showing a single onboarding feature.
 */
class OnboardingFeatureFragment() : BaseBindingFragment<OnboardingFeatureFragmentBinding>() {

    // ----------
    // NEW
    // ----------

    companion object {

        /**
         * These are the keys under which newInstance writes, and the lazy properties read, the
         * three resource ids.
         */
        private const val ARG_IMAGE = "ARG_IMAGE"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESCRIPTION = "ARG_DESCRIPTION"

        /**
         * Returns a new instance of this fragment for the given feature.
         */
        fun newInstance(feature: OnboardingFeatureState): OnboardingFeatureFragment {
            return OnboardingFeatureFragment().apply {
                // The framework keeps arguments when it recreates the fragment, so the page can be
                // rebuilt without the feature object.
                arguments = bundleOf(
                    ARG_IMAGE to feature.image,
                    ARG_TITLE to feature.title,
                    ARG_DESCRIPTION to feature.description,
                )
            }
        }
    }

    // ------------------
    // PROPERTIES
    // ------------------

    private val imageResId by lazy { requireArguments().getInt(ARG_IMAGE) }
    /**
     * getInt returns 0 for a missing key, and 0 is no valid resource id, so getString below would
     * then throw.
     */
    private val titleResId by lazy { requireArguments().getInt(ARG_TITLE) }
    private val descriptionResId by lazy { requireArguments().getInt(ARG_DESCRIPTION) }

    // ------------------
    // LIFECYCLE
    // ------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            onboardingFeatureImage.setImageResource(imageResId)
            onboardingFeatureDescription.text = requireContext().getString(descriptionResId)
            onboardingFeatureTitle.text = requireContext().getString(titleResId)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = OnboardingFeatureFragmentBinding.inflate(inflater, container, false)
}
