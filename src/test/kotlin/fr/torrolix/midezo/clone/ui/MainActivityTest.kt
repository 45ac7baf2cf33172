package fr.torrolix.midezo.clone.ui

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.torrolix.midezo.clone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The manifest's application (MideZoApplication) is not in the build yet: a plain Application hosts
// the screen until it is.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainActivityTest {
    @Test
    fun opensOnTheTabOfItsIntent() {
        val intent = MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.KIOSK, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val bottomNav = activity.requireViewById<BottomNavigationView>(R.id.mainActivityBottomNavView)
        assertEquals(View.VISIBLE, bottomNav.visibility)
        assertEquals(MainActivity.Tab.KIOSK.itemId, bottomNav.selectedItemId)
    }
}
