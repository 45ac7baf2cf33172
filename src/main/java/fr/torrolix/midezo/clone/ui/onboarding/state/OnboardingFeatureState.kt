/*
 * Pairs drawable and string resource IDs into onboarding cards, with three fixed card sets kept in
 * the companion object. Each set is built lazily on first read and the same instance is returned
 * afterwards.
 */
package fr.torrolix.midezo.clone.ui.onboarding.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.torrolix.midezo.clone.R

/**
 * As a data class, equality and hashCode depend only on these three resource IDs.
 */
data class OnboardingFeatureState(@DrawableRes val image: Int, @StringRes val title: Int, @StringRes val description: Int) {
    companion object {
        /**
         * Holds three cards in display order.
         */
        val part1Features by lazy { listOf(
            OnboardingFeatureState(image = R.drawable.onboarding_discover_image,
                title = R.string.onboarding_discover_title,
                description = R.string.onboarding_discover_content),
            OnboardingFeatureState(image = R.drawable.onboarding_summary_image,
                title = R.string.onboarding_summary_title,
                description = R.string.onboarding_summary_content),
            OnboardingFeatureState(image = R.drawable.onboarding_pushnotif_image,
                title = R.string.onboarding_pushnotif_title,
                description = R.string.onboarding_pushnotif_content),
        ) }

        /**
         * Uses the same three IDs as the last card of part1Features, so the two compare equal.
         */
        val notificationFeature by lazy { OnboardingFeatureState(image = R.drawable.onboarding_pushnotif_image,
            title = R.string.onboarding_pushnotif_title,
            description = R.string.onboarding_pushnotif_content) }

        /**
         * Holds two cards.
         */
        val part3Features by lazy { listOf(
            OnboardingFeatureState(image = R.drawable.onboarding_digitalcopy_image,
                title = R.string.onboarding_digitalcopy_title,
                description = R.string.onboarding_digitalcopy_content),
            OnboardingFeatureState(image = R.drawable.onboarding_themsgfree_image,
                title = R.string.onboarding_themsgfree_title,
                description = R.string.onboarding_themsgfree_content),
        ) }
    }
}
