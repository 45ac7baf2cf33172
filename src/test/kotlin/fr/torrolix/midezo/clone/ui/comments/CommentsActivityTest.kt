/*
 * Opens CommentsActivity through DeepLinks.openComments from a plain activity, using the same
 * intent the app starts, and reads the HTML its web view loaded. The tests look for the article's
 * comment path in that HTML, also after a recreate, and for a token once a reader has signed in
 * through the user manager. The last test polls CommentsViewModel for the status fetched from the
 * content server.
 */
package fr.torrolix.midezo.clone.ui.comments

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import app.ui3.DeepLinks
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.detail.CommentsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import testing.ContentServerRule
import testing.AuthServerRule
import org.junit.ClassRule

/**
 * The comments page opens on the article handed over by DeepLinks, with the comment service's token once
 * signed in; the status comes from the comment service.
 */
@RunWith(RobolectricTestRunner::class)
class CommentsActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()

        @get:ClassRule
        @JvmStatic
        val auth = AuthServerRule()
    }

    /**
     * Most fields are null, empty or false. "a1" is the id the assertions look for in the comment
     * path, and commentsEnabled is true.
     */
    private val article = ArticleDetailsEntity(
        id = "a1", title = "A1", type = null, creationDate = null, topics = emptyList(), free = true, breakingNews = false,
        author = null, chapo = null, header = null, headerAudioPlayer = null, blocks = emptyList(), locked = false,
        percentageLocked = null, shareUrl = null, favorite = false, commentsEnabled = true,
    )

    @After
    fun tearDown() = resetProcessSingletons()

    /** Opens the comments page as the article page does, and gives the HTML its web view loads. */
    private fun openPage(): String {
        // A bare activity to start from. Its shadow captures the intent that DeepLinks starts,
        // which is handed unchanged to the comments activity.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinks.openComments(from, article)
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        // Robolectric's web view renders nothing; its shadow keeps the last loadDataWithBaseURL
        // call, whose data is the page's HTML.
        return shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data
    }

    @Test
    fun opensTheArticlesCommentThread() {
        val page = openPage()
        assertTrue(page, "initial_path: \"espace-debat/commentaires/a1\"" in page)
    }

    @Test
    fun aRotatedPageStillShowsTheArticlesCommentThread() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinks.openComments(from, article)
        val controller = Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        // recreate destroys the activity and builds it again, as a rotation does. The ?. turns a
        // page that was never loaded into a failed assertion that prints null, rather than an
        // exception.
        val page = shadowOf(controller.recreate().get().findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL?.data
        assertTrue("$page", page != null && "initial_path: \"espace-debat/commentaires/a1\"" in page)
    }

    @Test
    fun aSignedInReadersPageCarriesTheCommentToken() {
        // runBlocking collects the login flow to its end, so the session exists before the page is
        // built.
        runBlocking { DI.provideUserManager().login("lecteur@example.org", "Lecture-2024").collect() }
        val page = openPage()
        // The token ends with u1, the user id the example account signs in as in the other tests.
        assertTrue(page, "remote_auth: \"logora-u1\"" in page)
    }

    @Test
    fun commentStatusComesFromTheCommentService() {
        val viewModel = CommentsViewModel()
        viewModel.loadCommentStatus(article.toArticleEntity())
        // data stays null until the status arrives; the poll gives it up to 10 s.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.commentsStatus.value.data == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(CommentsStatusEntity(hasComments = true, commentCount = 2), viewModel.commentsStatus.value.data)
        assertTrue("POST embed/comments" in server.requests)
    }
}
