/*
 * Opens OnboardingFavoritesActivity against the content server and uses settle to wait until the
 * topic list shows Culture. One test picks that topic and presses next; the other recreates the
 * activity first and checks that exactly one TopicPreferencesFragment is attached afterwards. Both
 * then idle until the application records a started activity and expect it to be the notification
 * step.
 */
package fr.torrolix.midezo.clone.ui.onboarding

import android.widget.TextView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesFragment
import fr.torrolix.midezo.clone.ui.onboarding.notifications.OnboardingNotificationActivity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingFavoritesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ContentServerRule
import testing.idleUntil
import testing.resetProcessSingletons
import testing.settle
import testing.views

@RunWith(RobolectricTestRunner::class)
class OnboardingFavoritesActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theTopicsAreListedAndNextGoesOnToTheNotificationStep() {
        val activity = Robolectric.buildActivity(OnboardingFavoritesActivity::class.java).setup().get()

        val shown = settle(activity) { "Culture" in it }
        assertTrue(shown.toString(), "Culture" in shown)
        (views(activity.window.decorView).first { it is TextView && it.text == "Culture" }.parent as android.view.View).performClick()
        activity.findViewById<android.view.View>(R.id.onboardingFavoritesNextButton)!!.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: android.content.Intent? = null
        // The start may come on a later pass of the looper, so nextStartedActivity is polled
        // inside idleUntil and the intent it returns is kept in started.
        idleUntil { started = app.nextStartedActivity; started != null }
        assertEquals(OnboardingNotificationActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun aRecreatedScreenKeepsOneTopicListAndNextStillGoesOn() {
        val controller = Robolectric.buildActivity(OnboardingFavoritesActivity::class.java).setup()
        settle(controller.get()) { "Culture" in it }
        // recreate rebuilds the activity as on a configuration change; the fragment manager
        // restores the fragments saved by the old one, so adding the topic list again would leave
        // two.
        val activity = controller.recreate().get()
        settle(activity) { "Culture" in it }
        // Exactly one TopicPreferencesFragment must remain after recreation.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is TopicPreferencesFragment })
        // Next must still work on the recreated screen without any topic being picked.
        activity.findViewById<android.view.View>(R.id.onboardingFavoritesNextButton)!!.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: android.content.Intent? = null
        idleUntil { started = app.nextStartedActivity; started != null }
        assertEquals(OnboardingNotificationActivity::class.java.name, started?.component?.className)
    }
}
