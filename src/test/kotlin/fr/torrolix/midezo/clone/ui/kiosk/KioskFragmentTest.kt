/*
 * Drives MainActivity opened on its kiosk tab under Robolectric. The content server serves a
 * temporary copy of the example content, with a subscriber profile and an empty edition e3 written
 * into it. Most tests go through startKioskPage, which builds the activity, finds the
 * KioskFragment inside the nav host and idles until the page tagged f<position> shows the expected
 * number of rows. The tests then click rows, use the edition picker or call selectEdition on the
 * shared NewspaperViewModel, and idle until the list, a dialog or a started activity changes.
 * setUp and tearDown both clear the shared view models, and tearDown also nulls the session's
 * access token and user id and resets the process singletons, so one test's sign-in or kiosk state
 * does not reach the next.
 */
package fr.torrolix.midezo.clone.ui.kiosk

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.kiosk.edition.item.PublicationEmptyViewHolder
import fr.torrolix.midezo.clone.ui.kiosk.edition.item.PublicationLoaderViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import testing.signIn
import testing.clearSharedViewModels
import testing.idleUntil
import testing.resetProcessSingletons
import testing.waitFor
import fr.priralin.kmm.core.CoreModule
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.Assert.assertTrue
import testing.ContentServerRule
import org.junit.ClassRule
import org.junit.Assert.assertNull
import android.view.View
import com.facebook.internal.FacebookInitProvider
import com.google.android.material.textfield.TextInputLayout
import com.midezo.kmm.di.DI
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity

/** The kiosk tab of the main screen, against the example kiosk of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class KioskFragmentTest {
    /**
     * content is assigned only inside the rule's lambda, so reading it before that lambda has run
     * throws; the expired-session test reads and rewrites profile.json through it.
     */
    companion object {
        /** The server's folder. */
        private lateinit var content: File

        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule {
            // The example, with a profile whose subscription includes the kiosk ("pdf").
            content = kotlin.io.path.createTempDirectory("kiosk").toFile()
            // The writes that follow overwrite or add files inside the copy, so they must come
            // after it; copyRecursively would throw on existing targets, which cannot happen in a
            // freshly created temporary directory.
            File("stubs/content-example").copyRecursively(content)
            // This subscriber document is what every test's profile request reads; the
            // expired-session test swaps in an error document and puts this text back in its
            // finally block.
            File(content, "profile.json").writeText(
                """{"meta": {"status": "success"}, "data": {"id": "u1", "firstname": "Camille",
                "subscription": {"expiration": "2030-01-01T00:00:00Z", "label": "Intégrale", "content": true, "pdf": true}}}"""
            )
            // An edition with no publications yet.
            File(content, "kiosk/editions/e3.json").writeText("""{"meta": {"status": "success", "itemsPerPage": 20, "totalItems": 0}, "data": []}""")
            // The lambda's last expression is the folder handed to the rule.
            content
        }
    }

    /**
     * Clearing before each test as well as after means a test also starts without view models left
     * by code that ran before the class.
     */
    @Before
    fun setUp() = clearSharedViewModels()

    /**
     * The session values are cleared before the view models and process singletons are reset, so a
     * signIn done by one test is gone for the next.
     */
    @After
    fun tearDown() {
        // runBlocking makes tearDown wait until both session-manager writes have finished.
        runBlocking {
            CoreModule.getInstance().sessionManager.setAccessToken(null)
            CoreModule.getInstance().sessionManager.setUserId(null)
        }
        clearSharedViewModels()
        resetProcessSingletons()
    }

    /** The kiosk's page of the newspaper (0) or magazine (1) editions, once its list is loaded. */
    private fun startKioskPage(position: Int, items: Int): androidx.fragment.app.Fragment {
        // The third argument is the search input, which the kiosk tab does not use, hence null.
        val intent = MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.KIOSK, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.mainActivityContainer) as NavHostFragment
        // single() fails the test if the nav host holds no fragment or more than one, so the kiosk
        // must be the only destination on start.
        val kiosk = navHost.childFragmentManager.fragments.single() as KioskFragment
        var page: androidx.fragment.app.Fragment? = null
        // Idles until the page's list adapter reports exactly items rows; a missing page, view,
        // list or adapter counts as 0. For example startKioskPage(0, 2) waits until the newspapers
        // page lists the example's two publications.
        idleUntil {
            // f0, f1 are the tags ViewPager2's FragmentStateAdapter gives its pages; the lookup is
            // redone on each pass because the page exists only once the pager has laid it out.
            page = kiosk.childFragmentManager.findFragmentByTag("f$position")
            (page?.view?.findViewById<RecyclerView>(R.id.kioskEditionFragmentRecyclerView)?.adapter?.itemCount ?: 0) == items
        }
        // For items above 0 the wait can only end after page was found, so the !! holds; with
        // items 0 it could return before any page exists and throw here.
        return page!!
    }

    @Test
    fun showsTheDefaultEditionsPublicationsAndThePickerSwitchesEdition() {
        val newspapers = startKioskPage(0, 2).requireView()
        val tag = newspapers.requireViewById<TextView>(R.id.kioskEditionFragmentEditionTag)
        assertEquals("Marseille", tag.text.toString())
        val list = newspapers.requireViewById<RecyclerView>(R.id.kioskEditionFragmentRecyclerView)
        assertEquals(2, list.adapter!!.itemCount)

        // Clicking the edition button opens a PopupMenu, and ShadowPopupMenu keeps the latest one
        // shown, so the picker is read without searching the view tree.
        newspapers.requireViewById<android.view.View>(R.id.kioskEditionFragmentEditionButton).performClick()
        val picker = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("Aix-en-Provence", picker.menu.getItem(1).title.toString())
        // Runs the menu item whose id is 1 with no flags; the test relies on that id being the
        // item at index 1 checked just above.
        picker.menu.performIdentifierAction(1, 0)
        // Switching edition reloads the list; waiting for the single Aix-en-Provence row keeps the
        // asserts below from reading the old two rows.
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Aix-en-Provence", tag.text.toString())
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun aFailedPublicationsLoadEndsTheListsLoader() {
        val page = startKioskPage(0, 2)
        val list = page.requireView().requireViewById<RecyclerView>(R.id.kioskEditionFragmentRecyclerView)
        // The owner is the page's parent, the KioskFragment, so the provider returns the same
        // NewspaperViewModel instance the page observes rather than a new one.
        val newspapers = androidx.lifecycle.ViewModelProvider(page.requireParentFragment())[NewspaperViewModel::class.java]
        val errors = mutableListOf<Throwable>()
        // An Unconfined scope runs the collector on the calling thread until its first suspension,
        // so it is already collecting before selectEdition can emit an error.
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined)
        scope.launch { newspapers.errors.collect { errors += it } }
        // An edition the server has no publications document for: it answers 404.
        newspapers.selectEdition(com.midezo.kmm.logic.kiosk.NewspaperEditionEntity("e9", "Ailleurs"))
        // Checks only the attached child views, so it sees the rows laid out on screen, not every
        // adapter position.
        val loaderShown = { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is PublicationLoaderViewHolder } }
        // All three must hold at once; with no child at all the loader check would pass trivially,
        // which is why childCount is tested too.
        waitFor { errors.isNotEmpty() && list.childCount > 0 && !loaderShown() }
        // Cancelling the scope stops the collector, which would otherwise keep running past the
        // end of the test.
        scope.cancel()
        assertTrue("the failed load is reported", errors.isNotEmpty())
        assertTrue("the loader stops once the load has failed", list.childCount > 0 && !loaderShown())
    }

    @Test
    fun anEditionWithoutPublicationsShowsTheEmptyRow() {
        val page = startKioskPage(0, 2)
        val list = page.requireView().requireViewById<RecyclerView>(R.id.kioskEditionFragmentRecyclerView)
        // e3 is the edition whose document the class rule wrote with an empty data array and
        // totalItems 0.
        androidx.lifecycle.ViewModelProvider(page.requireParentFragment())[NewspaperViewModel::class.java]
            .selectEdition(com.midezo.kmm.logic.kiosk.NewspaperEditionEntity("e3", "Vide"))
        // findViewHolderForAdapterPosition gives null until position 0 is laid out, so empty()
        // stays false while the list is still loading.
        val empty = { list.findViewHolderForAdapterPosition(0) is PublicationEmptyViewHolder }
        // The empty edition shows as one placeholder row, not as a list of zero items.
        idleUntil { list.adapter!!.itemCount == 1 && empty() }
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue("the empty row shows", empty())
    }

    @Test
    fun aPublicationForAReaderWithoutSubscriptionShowsTheAccessDeniedModal() {
        val newspapers = startKioskPage(0, 2).requireView()
        val list = newspapers.requireViewById<RecyclerView>(R.id.kioskEditionFragmentRecyclerView)
        // This test does not sign in, so the reader has no subscription; row 1 must be laid out
        // before its view can be clicked.
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        // Reading the title through appcompat's alertTitle id means the dialog shown must be an
        // appcompat AlertDialog.
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!
        // Comparing with the string resource keeps the check independent of the text's language.
        assertEquals(newspapers.context.getString(R.string.error_access_denied), title.text.toString())
    }

    @Test
    fun anExpiredSessionsOkOpensTheLogInFormWithTheLastEmailThenClearsIt() {
        // The session ended and the session manager kept its e-mail; the user API then answers that
        // the session has expired.
        runBlocking { DI.provideUserManager().setSessionExpired("lecteur@example.org") }
        signIn()
        val profile = File(content, "profile.json")
        val subscriber = profile.readText()
        // From here every profile request answers with the session_expired error; try/finally
        // restores the subscriber document because the folder is shared by the whole class.
        profile.writeText("""{"meta": {"status": "error", "error_message": "session_expired"}}""")
        try {
            val activity = Robolectric.buildActivity(
                MainActivity::class.java,
                MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.KIOSK, null),
            ).setup().get()
            // Waits for a dialog that is actually showing before its OK button is clicked, then
            // for it to close.
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { !ShadowDialog.getLatestDialog().isShowing }

            // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
            // once.
            val started = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
            assertEquals(AuthenticationActivity::class.java.name, started.component!!.className)
            // setupContentProvider creates FacebookInitProvider and calls its onCreate before the
            // log-in activity is built from the intent the OK button started.
            Robolectric.setupContentProvider(FacebookInitProvider::class.java)
            val logIn = Robolectric.buildActivity(AuthenticationActivity::class.java, started).setup().get()
            // The ?. chain keeps the check false while the e-mail field does not exist yet.
            waitFor { logIn.findViewById<View>(R.id.logInFragmentEmailInputLayout)?.isShown == true }
            val email = logIn.requireViewById<TextInputLayout>(R.id.logInFragmentEmailInputLayout)
            assertTrue("the log-in form shows", email.isShown)
            // The form is prefilled with the kept e-mail, and the user manager's copy is cleared
            // once used, so a later log-in would not be prefilled.
            assertEquals("lecteur@example.org", email.editText!!.text.toString())
            assertNull(DI.provideUserManager().lastSessionMail)
        } finally {
            profile.writeText(subscriber)
        }
    }

    @Test
    fun aSubscriberDownloadsAPublicationAndOpensItInTheReader() {
        // signIn gives the reader the subscriber profile written by the class rule, whose
        // subscription includes the kiosk.
        signIn()
        val newspapers = startKioskPage(0, 2).requireView()
        val subscribe = newspapers.rootView.requireViewById<android.view.View>(R.id.navBarSubscribeButton)
        // The subscribe button being gone shows the subscriber profile has loaded, so the click
        // below takes the subscriber path rather than the access-denied one.
        idleUntil { subscribe.visibility == android.view.View.GONE }
        val list = newspapers.requireViewById<RecyclerView>(R.id.kioskEditionFragmentRecyclerView)
        // The first click on a publication not yet on the device starts its download.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val downloaded = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.view.View>(R.id.kioskPublicationItemSuccessIcon) }
        idleUntil { downloaded()?.visibility == android.view.View.VISIBLE }

        assertEquals(android.view.View.VISIBLE, downloaded()?.visibility)
        // The download is checked by its file at filesDir/evdarix/p1/issue.pdf.
        assertTrue(File(newspapers.context.filesDir, "evdarix/p1/issue.pdf").isFile)

        // A downloaded publication opens in the PDF reader, on its first page behind the licence check.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The page's view context is the activity, so the cast holds and its shadow reports what
        // the second click started.
        val started = org.robolectric.Shadows.shadowOf(newspapers.context as android.app.Activity).nextStartedActivity
        assertEquals(com.evdarix.onereader.feature.OneReaderActivity::class.java.name, started.component!!.className)
        val reader = testing.openReaderBehindLicence(started)
        // The reader opens its document after start, so its page number is waited for rather than
        // read right away.
        idleUntil { reader.readerViewModel?.currentPageNumber?.value == 1 }
        assertEquals(1, reader.readerViewModel!!.currentPageNumber.value)
    }
}
