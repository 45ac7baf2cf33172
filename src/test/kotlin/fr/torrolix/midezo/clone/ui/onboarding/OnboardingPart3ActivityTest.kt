/*
 * Stores the second-launch status, opens OnboardingPart3Activity and presses skip, then checks the
 * intent that was started and the status the tracker resolves afterwards.
 */
package fr.torrolix.midezo.clone.ui.onboarding

import android.content.Intent
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import onboarding.OnboardingTracker
import onboarding.OnboardingTracker.OnboardingSeenStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.resetProcessSingletons

@RunWith(RobolectricTestRunner::class)
class OnboardingPart3ActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun skipStoresPart4AndOpensTheMainScreenOnHomeInANewTask() {
        // Starting from SECOND_LAUNCH means the final PART4 check can only pass if the skip wrote
        // it.
        OnboardingTracker.saveStatus(OnboardingSeenStatus.SECOND_LAUNCH)
        val activity = Robolectric.buildActivity(OnboardingPart3Activity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.onBoardingPart3SkipButton)!!.performClick()

        // The skip starts the next activity at once, with no idling needed before reading it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        assertEquals(MainActivity.Tab.HOME, started.getSerializableExtra(MainActivity.EXTRA_START_ON))
        // Masking the flags with both bits checks that both are set, whatever other flags the
        // intent carries.
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(newTask, started.flags and newTask)
        assertEquals(OnboardingSeenStatus.PART4, OnboardingTracker.resolveStatus())
    }
}
