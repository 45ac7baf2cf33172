package fr.torrolix.midezo.clone.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import contentserver.ContentServer
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.io.File
import java.time.Duration

/** The home tab: the user's topics as tabs, the selected topic's universe page under them. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    companion object {
        private lateinit var server: ContentServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ContentServer(File("stubs/content-example")).start()
            System.setProperty("midezo.content.host", server.host)
            System.setProperty("midezo.user.host", server.host)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().trim())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets the main looper run until [done] holds on the screen's texts, for 15 s at most. */
    private fun settle(activity: MainActivity, done: (List<String>) -> Boolean): List<String> {
        val root = activity.window.decorView
        var shown = emptyList<String>()
        val end = System.currentTimeMillis() + 15_000
        while (!done(shown) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            shown = texts(root)
            Thread.sleep(20)
        }
        return shown
    }

    @Test
    fun showsTheFirstTopicsPageAndReselectingHomeGoesBackToIt() {
        val intent = MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.HOME, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val shown = settle(activity) { "Le mistral souffle sur la côte" in it }
        assertTrue(shown.toString(), shown.containsAll(listOf("À la une", "Marseille", "Sport", "Le mistral souffle sur la côte")))
        assertTrue(server.requests.toString(), "GET view/home" in server.requests)

        val tabs = activity.requireViewById<TabLayout>(R.id.home_tabs)
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.selectedTabPosition)
        activity.requireViewById<BottomNavigationView>(R.id.mainActivityBottomNavView).selectedItemId = R.id.menu_drawer_home
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, tabs.selectedTabPosition)
    }
}
