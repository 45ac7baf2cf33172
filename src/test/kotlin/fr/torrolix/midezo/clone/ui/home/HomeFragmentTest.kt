/*
 * Launches MainActivity on its home tab against a class-wide ContentServerRule and waits until the
 * first topic's page text shows. It then moves the topic tabs to the third tab and reselects home
 * in the bottom navigation, which must bring the tabs back to the first.
 */
package fr.torrolix.midezo.clone.ui.home

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import testing.settle
import testing.ContentServerRule
import org.junit.ClassRule

/** The home tab: the user's topics as tabs, the selected topic's universe page under them. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun showsTheFirstTopicsPageAndReselectingHomeGoesBackToIt() {
        val intent = MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.HOME, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Waits until the article's title is among the shown texts; the returned list also holds
        // the tab titles checked below.
        val shown = settle(activity) { "Le mistral souffle sur la côte" in it }
        assertTrue(shown.toString(), shown.containsAll(listOf("À la une", "Marseille", "Sport", "Le mistral souffle sur la côte")))
        assertTrue(server.requests.toString(), "GET view/home" in server.requests)

        val tabs = activity.requireViewById<TabLayout>(R.id.home_tabs)
        // Index 2 is the third tab, and the looper idles so the selection is applied before it is
        // read.
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)
        // Selecting home again while home is already shown is what resets the tabs to index 0.
        activity.requireViewById<BottomNavigationView>(R.id.mainActivityBottomNavView).selectedItemId = R.id.menu_drawer_home
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, tabs.selectedTabPosition)
    }
}
