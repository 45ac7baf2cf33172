/*
 * Opens the favorite articles screen for a signed-in user and waits until its list holds exactly
 * one item, of the article view type, then checks the toolbar title. The teardown sets the
 * session's access token and user id to null inside runBlocking, and only then resets singletons.
 * This way a later test does not start signed in.
 */
package fr.torrolix.midezo.clone.ui.profile.favorite_articles

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import fr.priralin.kmm.core.CoreModule
import kotlinx.coroutines.runBlocking
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.adapter.ArticleSmallAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.signIn
import testing.resetProcessSingletons
import testing.ContentServerRule
import org.junit.ClassRule

/** For a signed-in user, the favorite articles screen lists the stand-in server's favorite articles that are bookmarked. */
@RunWith(RobolectricTestRunner::class)
class FavoriteArticlesActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() {
        runBlocking {
            CoreModule.getInstance().sessionManager.setAccessToken(null)
            CoreModule.getInstance().sessionManager.setUserId(null)
        }
        resetProcessSingletons()
    }

    @Test
    fun listsTheBookmarkedFavoriteArticles() {
        // Favorite ids are read from the server only for a signed-in user.
        signIn()
        val activity = Robolectric.buildActivity(FavoriteArticlesActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(2131428009)!!.adapter!!
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, idling the main looper and sleeping 20 ms, until the list
        // holds one article row; a single item of another view type keeps it waiting.
        while (!(adapter.itemCount == 1 && adapter.getItemViewType(0) == ArticleSmallAdapter.VIEW_TYPE_ARTICLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, adapter.itemCount)
        assertEquals(ArticleSmallAdapter.VIEW_TYPE_ARTICLE, adapter.getItemViewType(0))
        assertEquals("Articles sauvegardés", activity.findViewById<MaterialToolbar>(2131428011)!!.title)
    }
}
