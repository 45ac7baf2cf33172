package feature.article.viewmodel

import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.article.ArticleAdapter.ArticleElementType
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.resetProcessSingletons
import java.io.File

/** The article view's view model on the example publication's articles. */
@RunWith(RobolectricTestRunner::class)
class FixedArticlesViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session by lazy {
        val source = XmlPdfReaderDataSource(ReaderSettings())
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        ReaderSession(context, source, ReaderSettings())
    }

    @After
    fun tearDown() {
        session.close()
        OrTextView.linkClickListener = null
        resetProcessSingletons()
    }

    @Test
    fun theTappedArticleOpensAmongTheIssuesArticlesAsNativePages() {
        var articles: List<IArticle> = emptyList()
        session.productRepository.getAllArticles({ articles = it }, {})
        val tapped = articles[1]
        val preferences = context.getSharedPreferences("articles-test", 0)
        val viewModel = FixedArticlesViewModel(session, tapped, null, preferences)

        viewModel.release()
        idleUntil { viewModel.itemsLiveData.value?.size == articles.size }

        assertTrue(viewModel.pagesLiveData.value is ArticlesViewModel.Result.Success)
        assertEquals(1, viewModel.currentPage)
        assertEquals(tapped.firstPage, viewModel.firstPage.value)
        val page = viewModel.itemsLiveData.value!![1] as ArticlesPageNativeModel
        val header = page.components.first() as ArticleNativeHeaderModel
        assertEquals(tapped.title, header.title)
        assertEquals(ArticleElementType.NO_IMAGE_HEADER, header.type)
    }

    @Test
    fun textToSpeakIsTheChosenTextsInOrderWithoutTags() {
        val texts = ArticlesViewModel.collectTexts(
            listOf(
                TextContent("<b>Le Titre</b>", ArticleNativeContentType.HEADING),
                SectionContent(listOf(TextContent("Fin!", ArticleNativeContentType.PARAGRAPH))),
                TextContent("une note", ArticleNativeContentType.NOTE),
                TextContent("<i> </i>", ArticleNativeContentType.PARAGRAPH),
            ),
            listOf(ArticleNativeContentType.HEADING, ArticleNativeContentType.PARAGRAPH),
        )
        assertEquals(listOf("le titre.", "fin!"), texts)
        assertNull(ArticlesViewModel.normalizeSentence("<p></p>"))
    }
}
