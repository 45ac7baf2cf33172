package fr.torrolix.midezo.clone.ui.launch

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.midezo.kmm.di.DI
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import kotlinx.coroutines.runBlocking
import launch.LaunchRedirectAction
import kotlin.jvm.internal.Ref
import fr.torrolix.midezo.clone.ui.onboarding.part1.OnboardingPart1Activity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import onboarding.OnboardingTracker
import onboarding.OnboardingTracker.OnboardingSeenStatus
import java.io.File
import testing.ContentServerRule
import org.junit.After
import testing.resetProcessSingletons
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    companion object {
        /**
         * The app's hosts point at the stand-in server before the application starts.
         */
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule {
            // The documents that the anonymous profile refresh reads: menu, topic preferences, push tags.
            File(LaunchActivityTest::class.java.getResource("/launch-server")!!.toURI())
        }
    }

    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * Starts the launch screen with the status stored as the app stores it, and waits for the
     * first activity it starts (the profile refresh runs on a background dispatcher).
     */
    private fun launch(status: OnboardingSeenStatus, data: Uri? = null): Intent {
        OnboardingTracker.saveStatus(status)
        val intent = Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java).setData(data)
        Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("LaunchActivity started nothing for $status")
    }

    @Test
    fun firstLaunchOpensOnboardingPart1() {
        assertEquals(OnboardingPart1Activity::class.java.name, launch(OnboardingSeenStatus.FIRST_LAUNCH).component?.className)
    }

    @Test
    fun secondLaunchOpensOnboardingPart3() {
        assertEquals(OnboardingPart3Activity::class.java.name, launch(OnboardingSeenStatus.SECOND_LAUNCH).component?.className)
    }

    @Test
    fun part4OpensMainActivity() {
        assertEquals(MainActivity::class.java.name, launch(OnboardingSeenStatus.PART4).component?.className)
    }

    @Test
    fun handledDeepLinkWinsOverOnboardingStatus() {
        // A store link is handled by DeepLinks itself: the store is opened, not onboarding.
        val started = launch(OnboardingSeenStatus.FIRST_LAUNCH, Uri.parse("market://details?id=fr.torrolix.midezo"))
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market", started.data?.scheme)
    }

    @Test
    fun theLogInAfterAnExpiredSessionIsPrefilledWithItsEmail() {
        // The session manager keeps the expired session's e-mail; the launch screen's log-in answer reads it.
        runBlocking { DI.provideUserManager().setSessionExpired("lecteur@example.org") }
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).create().get()

        LaunchRedirectAction(0, activity, Ref.BooleanRef())()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val logIn = generateSequence { app.nextStartedActivity }
            .first { it.component?.className == AuthenticationActivity::class.java.name }
        assertEquals("lecteur@example.org", logIn.getStringExtra("AuthenticationActivity.EXTRA_PREFILLED_EMAIL"))
    }
}
