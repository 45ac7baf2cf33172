/*
 * Function object whose invoke only reports the part 1 first action to the tracker.
 */
package fr.torrolix.midezo.clone.ui.onboarding.part1

import analytics.TrackerManager

class OnboardingPart1FirstAction(private val tracker: TrackerManager) : () -> Unit {
    override fun invoke() {
        tracker.trackPart1FirstAction()
    }
}
