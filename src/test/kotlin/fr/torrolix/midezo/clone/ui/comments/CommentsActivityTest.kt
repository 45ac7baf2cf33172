package fr.torrolix.midezo.clone.ui.comments

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import app.ui3.DeepLinks
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.detail.CommentsViewModel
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
import org.junit.ClassRule

/** The comments page opens on the article handed over by DeepLinks; the status comes from the comment service. */
@RunWith(RobolectricTestRunner::class)
class CommentsActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    private val article = ArticleDetailsEntity(
        id = "a1", title = "A1", type = null, creationDate = null, topics = emptyList(), free = true, breakingNews = false,
        author = null, chapo = null, header = null, headerAudioPlayer = null, blocks = emptyList(), locked = false,
        percentageLocked = null, shareUrl = null, favorite = false, commentsEnabled = true,
    )

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun opensTheArticlesCommentThread() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinks.openComments(from, article)
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        val page = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data
        assertTrue(page, "initial_path: \"espace-debat/commentaires/a1\"" in page)
    }

    @Test
    fun commentStatusComesFromTheCommentService() {
        val viewModel = CommentsViewModel()
        viewModel.loadCommentStatus(article.toArticleEntity())
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.commentsStatus.value.data == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(CommentsStatusEntity(hasComments = true, commentCount = 2), viewModel.commentsStatus.value.data)
        assertTrue("POST embed/comments" in server.requests)
    }
}
