/*
 * Exercises the article page inside ArticlesActivity under Robolectric, against a content server
 * shared by the class. It covers block order and width, the view for each block kind, the match
 * status, the pictures carousel, tag links, and the bottom bar's share, favorite and comments
 * actions. It also checks the premium lock for readers with and without a subscription. Most tests
 * go through open, which builds a visible activity and waits for a given text, so the page has
 * loaded before anything is clicked. A few build view holders on a bare Activity to check how they
 * rebind. Tests that sign in or seed the profile cache undo it in finally blocks.
 */
package fr.torrolix.midezo.clone.ui.article.detail

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import analytics.Tracker
import app.ui3.DeepLinks
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.user.SubscriptionEntity
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.torrolix.midezo.clone.ui.comments.CommentsActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import java.time.Instant
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.signIn
import testing.idleUntil
import testing.clearSharedViewModels
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import fr.torrolix.midezo.clone.utils.AndroidViewModelUtils
import ui.base.ProfileViewModel
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule
import testing.views
import testing.waitFor
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.article.html.TextBlock
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPicturesItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPlainTextItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsPicturesViewHolder
import fr.torrolix.midezo.clone.ui.article.item.content.ArticleDetailsPlainTextViewHolder

/** The article page as the pager shows it: its blocks, their kinds, and the premium lock. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailFragmentTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()

        /**
         * Used both to open a2 until the lock shows and to check that a subscriber never sees it.
         */
        private const val LOCK_MESSAGE = "La suite de cet article est réservée aux abonnés."
    }

    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * Only shown TextViews count, so text in hidden views never matches.
     */
    private fun texts(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Polls for up to 15 seconds, draining the main looper between 20 ms sleeps; the final
     * assertion lists every shown text if the wait ran out.
     */
    private fun open(articleId: String, until: String): Activity {
        val intent = DeepLinks.createArticleIntent(RuntimeEnvironment.getApplication(), articleId, false, Tracker.OpeningSource.APP)
        // visible() attaches the window; without it isShown is false for every view and texts
        // finds nothing.
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java, intent).setup().visible().get()
        val end = System.currentTimeMillis() + 15_000
        while (texts(activity).none { until in it } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(texts(activity).toString(), texts(activity).any { until in it })
        return activity
    }

    /**
     * Matches the whole text exactly; first throws NoSuchElementException when nothing matches.
     */
    private fun textView(activity: Activity, text: String) =
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }

    @Test
    fun blocksStandOneAboveTheOtherAtTheListsWidth() {
        val activity = open("a1", "Les traversées vers les îles sont suspendues.")
        val list = activity.findViewById<LinearLayout>(R.id.articleDetailBlockList)!!
        assertEquals(LinearLayout.VERTICAL, list.orientation)
        val order = listOf("MARSEILLE", "Le mistral souffle sur la côte", "Des rafales à 90 km/h sont attendues jusqu'à demain.",
            "Par La rédaction", "Le vent s'est levé dans la nuit sur tout le littoral.")
        // The vertical position of each listed text in the window, matched ignoring case.
        val tops = order.map { text ->
            val view = views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString().equals(text, ignoreCase = true) }
            IntArray(2).also { view.getLocationInWindow(it) }[1]
        }
        // Equal to their sorted copy means each block is at least as low as the one before it:
        // tops 10, 40, 90 pass, while 10, 90, 40 fail.
        assertEquals(tops.sorted(), tops)
        val title = textView(activity, "Le mistral souffle sur la côte")
        // More than half the list's width rules out blocks laid side by side or shrunk to their
        // content.
        assertTrue("title ${title.width} of ${list.width}", title.width > list.width / 2)
    }

    @Test
    fun aFirstOpenWithNothingCachedShowsNoErrorDialog() {
        open("a1", "Les traversées vers les îles sont suspendues.")
        // Turns the showing dialogs into strings so a failure names them; an empty list means none
        // is showing.
        assertEquals(emptyList<String>(), ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.toString() })
    }

    @Test
    fun eachBlockKindGetsItsViewAndAnUnknownKindIsSkipped() {
        val activity = open("a3", "Une première mi-temps fermée")
        val shown = texts(activity)
        listOf("Le stade avant le coup d'envoi", "Un tir sur le poteau", "Marseille", "Nice", "Le premier but", "Tous les résultats de la journée")
            .forEach { assertTrue("$it in $shown", it in shown) }
        val all = views(activity.window.decorView)
        assertTrue(all.any { it is AudioPlayerView })
        // && binds tighter than ||, so each side checks both the type and one of the two ids; the
        // count must be exactly two.
        assertEquals(2, all.count { it is VideoEnabledWebView && it.id == R.id.articleDetailsVideoItemWebview || it is VideoEnabledWebView && it.id == R.id.contentWebView })
        // The example's "POLL" block is a kind the app doesn't know: it is dropped, the rest shows.
        assertFalse(shown.any { "sondage" in it })
        // The ad block's own ad unit is the one asked for.
        assertEquals(listOf("article"), all.filterIsInstance<AdManagerAdView>().map { it.adUnitId })
    }

    @Test
    fun aFinishedMatchShowsItsStatusWithoutAnElapsedMinute() {
        val activity = open("a3", "Marseille")
        assertTrue(textView(activity, "Terminé").isShown)
        // No shown view may have timeTextView's id; hidden ones are allowed.
        assertFalse(views(activity.window.decorView).any { it.id == R.id.timeTextView && it.isShown })
    }

    @Test
    fun thePicturesArrowsScrollToTheLastPictureAndBackToTheFirst() {
        val activity = open("a3", "Le premier but")
        val back = activity.findViewById<View>(R.id.backButton)!!
        val forward = activity.findViewById<View>(R.id.forwardButton)!!
        // On the first picture the back arrow is hidden.
        assertFalse(back.isShown)
        forward.performClick()
        // The carousel scrolls frame by frame, on the main looper's clock.
        waitFor { "Le but de la victoire" in texts(activity) }
        assertTrue(texts(activity).toString(), "Le but de la victoire" in texts(activity))
        assertTrue(back.isShown)
        // One forward step reaches the last picture here, where forward hides and back shows.
        assertFalse(forward.isShown)
        back.performClick()
        waitFor { "Le premier but" in texts(activity) }
        assertTrue(texts(activity).toString(), "Le premier but" in texts(activity))
        assertFalse(back.isShown)
        assertTrue(forward.isShown)
    }

    @Test
    fun tappingATagOpensItsTopic() {
        val activity = open("a1", "Les traversées vers les îles sont suspendues.")
        activity.findViewById<View>(R.id.topicTextView)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UniverseActivity::class.java.name, started.component?.className)
    }

    @Test
    fun theBottomBarSharesTheArticlesAddress() {
        // The list's entry shows the title first; the bar acts once the detail's text is bound.
        val activity = open("a1", "Les traversées vers les îles sont suspendues.")
        // The share click is made only after open has seen the detail text, since the bar acts
        // only once that text is bound.
        activity.findViewById<View>(R.id.article_detail_share)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val shared = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT carries
        // the article's address.
        assertEquals("http://127.0.0.1:8089/content/a1", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theBottomBarTogglesTheArticleInASignedInReadersFavorites() {
        signIn()
        // Kept so that the finally block can sign out even if an assertion fails.
        val session = CoreModule.getInstance().sessionManager
        try {
            // The reader's profile, as the app's screens load it into the shared profile view model
            // (made anew: another test class may have left one on its own application).
            clearSharedViewModels()
            // Built through the app's factory, with the application in its extras, so it is made
            // the way the screens get it.
            val profiles = AndroidViewModelUtils.factory.create(ProfileViewModel::class.java,
                MutableCreationExtras().apply { set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, RuntimeEnvironment.getApplication()) })
            profiles.refreshProfile(true)
            // The profile must be loaded before open, so the save button knows that a1 is already
            // a favorite.
            idleUntil { profiles.user.value != null }
            val activity = open("a1", "Les traversées vers les îles sont suspendues.")
            // The example reader's favorites hold a1 already: the tap takes it out of them.
            activity.findViewById<View>(R.id.article_detail_save)!!.performClick()
            // Waits because the request need not have reached the server when performClick
            // returns.
            idleUntil { "DELETE profile/favorites/articles" in server.requests }
            assertTrue(server.requests.toString(), "DELETE profile/favorites/articles" in server.requests)
        } finally {
            // Clears both token and user id whatever the outcome, so later tests run signed out.
            runBlocking { session.setAccessToken(null); session.setUserId(null) }
        }
    }

    @Test
    fun theBottomBarOpensTheArticlesComments() {
        val activity = open("a1", "Les traversées vers les îles sont suspendues.")
        activity.findViewById<View>(R.id.article_detail_comments)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, started.component?.className)
    }

    @Test
    fun premiumArticleShowsTheLockWhoseButtonOpensThePlans() {
        val activity = open("a2", LOCK_MESSAGE)
        // An exact match: a shown text must equal this whole sentence.
        assertTrue("Il vous reste 70 % de l'article à lire" in texts(activity))
        activity.findViewById<View>(R.id.subscribeButton)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FentenoPlanActivity::class.java.name, started.component?.className)
        // The lock's button passes the placement id "default" to the plans screen.
        assertEquals("default", started.getStringExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID"))
    }

    @Test
    fun aSubscriberReadsThePremiumArticleWhole() {
        // The profile a logged-in subscriber's session caches: its subscription includes content.
        val subscriber = ProfileEntity("u1", subscription = SubscriptionEntity(Instant.parse("2030-01-01T00:00:00Z"), "Intégral", false, false, true))
        // Stores the profile under the cache key read by the session, wrapped as a DataResult with
        // its serializer, so it decodes like a stored profile.
        CoreModule.getInstance().cacheManager.put("LPK_SESSION_ProfileManager.KEY_PROFILE", ResultWrapper.DataResult.create(subscriber),
            ResultWrapper.DataResult.serializer(ProfileEntity.serializer()))
        try {
            // Waits for a2 text that only a reader without the lock is expected to reach.
            val activity = open("a2", "Les chalets ouvrent chaque jour de 10 h à 20 h.")
            assertFalse(texts(activity).any { LOCK_MESSAGE in it })
        } finally {
            // Removed whatever the outcome, so later tests see no subscriber.
            CoreModule.getInstance().cacheManager.remove("LPK_SESSION_ProfileManager.KEY_PROFILE")
        }
    }

    @Test
    fun aHolderRecycledFromAHeadingToAParagraphDrawsItAsAParagraph() {
        // A bare Activity is enough to inflate the binding; no pager or adapter is involved.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = ArticleDetailsPlainTextItemBinding.inflate(activity.layoutInflater)
        val holder = ArticleDetailsPlainTextViewHolder(binding) {}
        holder.bind(BlockWrapper.Text(TextBlock("Un paragraphe", TextBlock.BlockStyle.DEFAULT, emptyList(), emptyList(), emptyMap()), 1f))
        // The paragraph's default size at scale 1f, taken before any heading has styled the view.
        val paragraphSize = binding.articleDetailsPlainText.textSize
        // The heading in between changes size, weight and heading state, and the second paragraph
        // bind must undo all three.
        holder.bind(BlockWrapper.Text(TextBlock("Un titre", TextBlock.BlockStyle.HEADER_1, emptyList(), emptyList(), emptyMap()), 1f))
        holder.bind(BlockWrapper.Text(TextBlock("Un paragraphe", TextBlock.BlockStyle.DEFAULT, emptyList(), emptyList(), emptyMap()), 1f))
        assertEquals(paragraphSize, binding.articleDetailsPlainText.textSize)
        assertFalse(binding.articleDetailsPlainText.typeface?.isBold == true)
        assertFalse(binding.articleDetailsPlainText.isAccessibilityHeading)
    }

    @Test
    fun aReboundCarouselsLegendFollowsItsNewPictures() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val binding = ArticleDetailsPicturesItemBinding.inflate(activity.layoutInflater)
        // Set as content so the carousel is attached and can lay out and scroll.
        activity.setContentView(binding.root)
        val holder = ArticleDetailsPicturesViewHolder(binding)
        // Two pictures with the same URLs on every call, so only the captions differ between
        // binds.
        val pictures = { first: String, last: String ->
            BlockWrapper.Pictures(listOf(PictureEntity("http://127.0.0.1:8089/media/a3-but1.jpg", first), PictureEntity("http://127.0.0.1:8089/media/a3-but2.jpg", last)))
        }
        holder.bind(pictures("Le premier but", "L'égalisation"))
        // The second bind replaces the first one's captions, and the legend must follow it.
        holder.bind(pictures("Le coup d'envoi", "La fin du match"))
        shadowOf(Looper.getMainLooper()).idle()
        binding.forwardButton.performClick()
        // Waits until forward hides at the last picture and scrolling has stopped, so the legend
        // has settled.
        waitFor { !binding.forwardButton.isShown && binding.carouselRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        assertEquals("La fin du match", binding.descriptionTextView.text.toString())
    }

    @Test
    fun aPageMadeByNewInstanceKeepsTheSourceItOpenedFrom() {
        // Only the arguments are checked, so no fragment manager is needed.
        val page = ArticleDetailFragment.newInstance(0, null, Tracker.OpeningSource.DEEPLINK)
        assertEquals(Tracker.OpeningSource.DEEPLINK, page.requireArguments().getSerializable("ArticleDetailFragment.EXTRA_OPENING_SOURCE"))
    }
}
