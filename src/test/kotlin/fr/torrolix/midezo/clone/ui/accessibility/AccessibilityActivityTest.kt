/*
 * Runs AccessibilityActivity under Robolectric against a content server shared by the whole class.
 * It checks that Apply writes the chosen theme and text scale through OnboardingTracker, while the
 * toolbar's back finishes the activity and keeps the saved theme. Tabs are picked by ThemeMode
 * ordinal, so the tab order must follow the enum's order.
 */
package fr.torrolix.midezo.clone.ui.accessibility

import android.os.Looper
import android.widget.ImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.time.Duration
import onboarding.OnboardingTracker
import testing.ContentServerRule
import org.junit.ClassRule
import testing.waitFor

/** Choosing the night theme and 120 % text, then Apply, stores both. */
@RunWith(RobolectricTestRunner::class)
class AccessibilityActivityTest {
    companion object {
        /**
         * One server for the whole class, started before the first test and stopped after the
         * last.
         */
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun applyStoresThemeAndTextScale() {
        val activity = Robolectric.buildActivity(AccessibilityActivity::class.java).setup().get()
        activity.binding.themeTabLayout.getTabAt(OnboardingTracker.ThemeMode.NIGHT.ordinal)!!.select()
        activity.binding.fontSizeSlider.value = 120f
        // The slider's 120 reaches the view model as 1.2; waiting for it keeps Apply from running
        // before the value lands.
        waitFor { activity.viewModel.fontSizeState.value == 1.2f }
        // Advances the main looper by 100 ms so that delayed tasks from the tab and slider changes
        // run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        activity.binding.applyButton.performClick()

        assertEquals(1.2f, OnboardingTracker.savedFontScale(), 0.001f)
        assertEquals(OnboardingTracker.ThemeMode.NIGHT, OnboardingTracker.themeMode())
    }

    @Test
    fun theToolbarsBackDropsTheUnsavedTheme() {
        val saved = OnboardingTracker.themeMode()
        val activity = Robolectric.buildActivity(AccessibilityActivity::class.java).setup().get()
        // Picks any theme other than the stored one, so the test holds whatever the stored theme
        // is.
        val other = OnboardingTracker.ThemeMode.values().first { it != saved }
        activity.binding.themeTabLayout.getTabAt(other.ordinal)!!.select()

        // The toolbar's navigation button is found as its first ImageButton child.
        val toolbar = activity.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()

        assertTrue(activity.isFinishing)
        // The app view model's theme must still be the stored one, not the tab that was picked.
        assertEquals(saved, activity.appViewModel.themeMode.value)
    }
}
