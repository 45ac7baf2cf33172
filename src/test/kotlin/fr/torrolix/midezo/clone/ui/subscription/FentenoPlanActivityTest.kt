/*
 * Tests FentenoPlanActivity, the paywall screen that shows a PLYPresentationView. It is opened
 * either by the subscription deep link or by LaunchActivity's onboarding routing. The tests call
 * the view's act with purchase, restore, close, login and open-presentation actions. They then
 * check which activity starts, whether the paywall finishes, the status that OnboardingTracker
 * stores, and the profile refreshed from the server. The purchase tests use the SDK's
 * PLYUserSubscriptionsStorage and the server's profile, which recordSubscription writes with a
 * PUT. The teardown signs out, empties the active subscriptions and resets singletons.
 */
package fr.torrolix.midezo.clone.ui.subscription

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import app.ui3.DeepLinks
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.launch.LaunchActivity
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYPresentationActionParameters
import io.fenteno.models.PLYPlan
import io.fenteno.ext.PLYPresentationDisplayMode
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.views.presentation.PLYPresentationFragment
import androidx.fragment.app.FragmentActivity
import io.fenteno.models.PLYSubscription
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage
import io.fenteno.views.presentation.PLYPresentationView
import onboarding.OnboardingTracker
import onboarding.OnboardingTracker.OnboardingSeenStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.signIn
import testing.resetProcessSingletons
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import testing.ContentServerRule
import org.junit.ClassRule

/** The paywall from the app's start: as a modal, in onboarding, and its purchase actions. */
@RunWith(RobolectricTestRunner::class)
class FentenoPlanActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        // Both setters run inside runBlocking, so the session is cleared before the singletons are
        // reset.
        runBlocking {
            CoreModule.getInstance().sessionManager.setAccessToken(null)
            CoreModule.getInstance().sessionManager.setUserId(null)
        }
        // Undoes the active subscription that a purchase test puts in the SDK's storage.
        PLYUserSubscriptionsStorage.setActiveSubscriptions(emptyList())
        resetProcessSingletons()
    }

    /**
     * Has a 20 second limit; on timeout the error names the awaited step and lists the requests
     * the server received, which shows which call never came.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; server answered ${server.requests}")
            // Advancing the looper 50 ms and sleeping 20 ms lets both posted main-thread work and
            // network answers progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** The paywall as the subscription link opens it from a screen of the app. */
    private fun openModalPaywall(): FentenoPlanActivity {
        // A bare Activity opens the link, so the intent it starts shows where the link leads.
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinks.handleDeepLink(opener, Uri.parse("newspaper://abonnement"), false)
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(FentenoPlanActivity::class.java.name, intent.component?.className)
        // Builds the paywall from the exact intent that the link produced, extras included.
        return Robolectric.buildActivity(FentenoPlanActivity::class.java, intent).setup().get()
    }

    /**
     * The presentation view is the first child of planActivityFentenoView, and the cast fails if
     * anything else is there.
     */
    private fun paywallView(activity: Activity) =
        activity.findViewById<ViewGroup>(R.id.planActivityFentenoView)!!.getChildAt(0) as PLYPresentationView

    @Test
    fun modalPaywallClosesBackToItsOpenerWithTheOnboardingStatusUnchanged() {
        // PART4 is set beforehand, so the last check shows that closing the modal left it
        // unchanged.
        OnboardingTracker.saveStatus(OnboardingSeenStatus.PART4)
        val activity = openModalPaywall()
        assertEquals("default", paywallView(activity).properties.placementId)

        activity.onBackPressed()

        assertTrue(activity.isFinishing)
        // Null means that back closed the paywall without starting another screen, so the opener
        // is shown again.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(OnboardingSeenStatus.PART4, OnboardingTracker.resolveStatus())
    }

    @Test
    fun onboardingPaywallFromTheLaunchClosesToMainActivityAndStoresPart4() {
        OnboardingTracker.saveStatus(OnboardingSeenStatus.PART2)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The launch routes by onboarding status; from PART2 its next screen must be the paywall.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        var started: Intent? = null
        // The routing starts its screen after asynchronous work, so the application's started
        // activities are polled.
        waitFor("the launch routing") { started = app.nextStartedActivity; started != null }
        assertEquals(FentenoPlanActivity::class.java.name, started!!.component?.className)
        val activity = Robolectric.buildActivity(FentenoPlanActivity::class.java, started).setup().get()

        activity.onBackPressed()

        // Closing the onboarding paywall goes on to MainActivity and moves the stored status from
        // PART2 to PART4.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertEquals(OnboardingSeenStatus.PART4, OnboardingTracker.resolveStatus())
    }

    @Test
    fun anUnpaidPurchaseLeavesTheGateClosed() {
        signIn()
        val activity = openModalPaywall()

        // Buys content-monthly while the SDK's active subscriptions are still empty.
        paywallView(activity).act(PLYPresentationAction.PURCHASE, PLYPresentationActionParameters(plan = PLYPlan("content-monthly")))

        // The store took no payment: the paywall's result still refreshes the profile, which has no subscription.
        waitFor("the profile refresh") { activity.viewModel.user.value != null }
        assertFalse(activity.viewModel.user.value!!.hasActiveSubscription)
        assertTrue(PLYUserSubscriptionsStorage.getActiveSubscriptions().isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPurchaseTheTestMakesRefreshesTheProfileAndOpensTheGate() {
        signIn()
        // The test's own purchase: the SDK's storage holds the plan and the user service records it.
        PLYUserSubscriptionsStorage.setActiveSubscriptions(listOf(PLYSubscriptionData(PLYSubscription("content-monthly"))))
        // Makes the server's profile report a content subscription; the finally block sets it back
        // to false, since the server rule lives for the whole class.
        recordSubscription(true)
        try {
            val activity = openModalPaywall()

            paywallView(activity).act(PLYPresentationAction.PURCHASE, PLYPresentationActionParameters(plan = PLYPlan("content-monthly")))

            waitFor("the profile refresh") { activity.viewModel.user.value != null }
            // The refresh after the purchase reads the profile that has the content subscription.
            assertTrue(activity.viewModel.user.value!!.hasActiveSubscription)
        } finally {
            recordSubscription(false)
        }
    }

    /** The user service's record of the user's subscription, written as the backend would. */
    private fun recordSubscription(content: Boolean) {
        // Writes straight to the server's profile over HTTP, and the 200 check confirms the server
        // accepted it.
        val connection = URL("http://${server.host}/profile").openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.outputStream.use {
            // Only the content flag varies; games and kiosk stay false.
            it.write("""{"subscription": {"expiration": "2030-01-01T00:00:00Z", "label": "Numérique", "games": false, "kiosk": false, "content": $content}}""".toByteArray())
        }
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun restoreWaitsOnSignInAndCloseReturnsToTheOpener() {
        val activity = openModalPaywall()
        val view = paywallView(activity)

        // Signed out, restore opens sign-in and its answer waits for the result.
        view.act(PLYPresentationAction.RESTORE)
        // Signed out, restore starts AuthenticationActivity for a result.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthenticationActivity::class.java.name, signIn.intent.component?.className)
        // The same start also sits in the plain started-activities queue; popping it here leaves
        // the final null check about what close starts.
        shadowOf(activity).nextStartedActivity
        // The pending restore left a callback to answer once sign-in returns.
        assertNotNull(activity.onResultCallback)
        var answer: Boolean? = null
        // Replaced by one that records the answer, so the test can see what a cancelled sign-in
        // reports.
        activity.onResultCallback = { answer = it }
        // A cancelled sign-in answers false and clears the callback, so it fires only once.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertEquals(false, answer)
        assertNull(activity.onResultCallback)

        view.act(PLYPresentationAction.CLOSE)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theSignInButtonOpensSignInAndAnotherPresentationOpensWithout() {
        val activity = openModalPaywall()
        val view = paywallView(activity)

        // Opening another presentation starts no activity.
        view.act(PLYPresentationAction.OPEN_PRESENTATION, PLYPresentationActionParameters(presentation = "other"))
        assertNull(shadowOf(activity).nextStartedActivity)

        view.act(PLYPresentationAction.LOGIN)
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    /** The paywall fragment on a plain host, with the presentation view it shows. */
    private fun openPresentationFragment(): Pair<PLYPresentationFragment, PLYPresentationView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Placement default, the other arguments null, and the default display mode.
        val fragment = PLYPresentationFragment.newInstance(null, "default", null, null, PLYPresentationDisplayMode.DEFAULT)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The view is the first child of the SDK's content container in the fragment's view.
        return fragment to fragment.requireView().findViewById<ViewGroup>(io.fenteno.R.id.content)!!.getChildAt(0) as PLYPresentationView
    }

    @Test
    fun theFragmentReportsItsPresentationLoadedOnceTheViewHasContent() {
        val (fragment, view) = openPresentationFragment()
        assertFalse(fragment.isLoaded)

        // Adding any child to the presentation view is enough to mark the fragment loaded.
        view.addView(android.view.View(view.context))

        assertTrue(fragment.isLoaded)
    }

    @Test
    fun aPresentationWithoutItsOwnHandlerReportsToTheHandlerTheApplicationRegistered() {
        signIn()
        PLYPresentationManager.propertiesLoaded = null
        val (_, view) = openPresentationFragment()
        // The view takes the placement passed to newInstance.
        assertEquals("default", view.properties.placementId)

        view.act(PLYPresentationAction.PURCHASE, PLYPresentationActionParameters(plan = PLYPlan("content-monthly")))

        // MainApplication's default result handler refreshes the signed-in user's profile.
        waitFor("the profile request") { server.requests.any { it.startsWith("GET profile") } }
    }
}
