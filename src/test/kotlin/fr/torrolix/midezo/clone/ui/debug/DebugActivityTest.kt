/*
 * Opens DebugActivity, clicks switches found by their label text and reads DebugSettings directly.
 * The Stories flag is read when the test instance is built and written back in tearDown, because
 * DebugSettings keeps its values across tests.
 */
package fr.torrolix.midezo.clone.ui.debug

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons

/** The debug screen lists the feature flags; a flag's switch sets its setting. */
@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    /**
     * Read once per test instance, before any click.
     */
    private val storiesBefore = DebugSettings.storiesEnabled

    @After
    fun tearDown() {
        DebugSettings.storiesEnabled = storiesBefore
        resetProcessSingletons()
    }

    /**
     * Walks the view tree depth first and gathers every CompoundButton, so switches can be found
     * by label without ids.
     */
    private fun View.switches(): List<CompoundButton> = when (this) {
        is CompoundButton -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).switches() }
        else -> emptyList()
    }

    @Test
    fun aFeatureFlagSwitchSetsItsSetting() {
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val stories = activity.binding.root.switches().first { it.text == "Stories" }

        stories.performClick()

        // The click must flip the flag, whichever value it had before.
        assertEquals(!storiesBefore, DebugSettings.storiesEnabled)
    }

    @Test
    fun theKioskSwitchLeavesTheKioskLocked() {
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.binding.root.switches().first { it.text == "Kiosk gratuit" }.performClick()

        assertEquals(false, DebugSettings.kioskFreeForAll)
    }
}
