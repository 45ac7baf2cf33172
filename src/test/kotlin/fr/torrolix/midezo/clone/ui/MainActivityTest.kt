/*
 * Starts MainActivity under Robolectric from intents made by its IntentBuilder. One test checks
 * that the bottom navigation is visible and selects the tab named in the intent. The other checks
 * that the positive button of the access-denied dialog starts FentenoPlanActivity. Process
 * singletons are reset after each test.
 */
package fr.torrolix.midezo.clone.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.torrolix.midezo.clone.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import testing.resetProcessSingletons
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun opensOnTheTabOfItsIntent() {
        // The third argument is null; only the tab is under test.
        val intent = MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.KIOSK, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val bottomNav = activity.requireViewById<BottomNavigationView>(R.id.mainActivityBottomNavView)
        assertEquals(View.VISIBLE, bottomNav.visibility)
        // Tab.itemId is matched against the menu item id that the view reports as selected.
        assertEquals(MainActivity.Tab.KIOSK.itemId, bottomNav.selectedItemId)
    }

    @Test
    fun theAccessDeniedModalOpensThePaywall() {
        val intent = MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.MENU, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        activity.showAccessDeniedModal()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Drains the main looper so that any work posted by the click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FentenoPlanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
