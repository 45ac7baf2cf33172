package app.article.view2

import android.widget.TextView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.resetProcessSingletons
import java.io.File

/** The article view that the reader opens on a tapped article, on the example publication. */
@RunWith(RobolectricTestRunner::class)
class ArticleFragment2Test {

    @After
    fun tearDown() {
        OrTextView.linkClickListener = null
        resetProcessSingletons()
    }

    @Test
    fun theTappedArticleShowsUnderTheIssuesToolbar() {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        var articles: List<IArticle> = emptyList()
        source.getAllArticles({ articles = it }, {})
        val intent = OneReaderActivity.newIntent(context, ReaderSettings(), source, null)
        val activity = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()

        val fragment = ArticleFragment2()
        fragment.article = articles[1]
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.oneReaderContainer, fragment, ArticleFragment2::class.java.name)
            .commitNow()
        idleUntil { (fragment.articlesRecycler?.childCount ?: 0) > 0 }

        val binding = fragment.binding!!
        var productTitle = ""
        source.getProduct({ productTitle = it.title }, {})
        assertEquals(productTitle, binding.toolbar.title.text.toString())
        assertEquals(1, fragment.viewModel?.currentPage)
        // The current page card leads back to the article's page.
        assertEquals(
            context.getString(R.string.page, articles[1].firstPage),
            binding.currentPageLabel.text.toString(),
        )
        val shown = mutableListOf<String>()
        fun collect(view: android.view.View) {
            if (view is TextView && view.isShown) shown += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(binding.articlesRecycler)
        assertEquals(true, shown.any { articles[1].title!! in it })
    }
}
