/*
 * Builds a reader session over the example publication on disk, wires a summary view model to it,
 * and checks the rubric list and the rubric filter. The articles are loaded through the product
 * repository with callbacks that hand them to the view model. After that, the rubrics, the
 * filtered list and the article items can be read directly. The session is closed in finally
 * whatever the outcome.
 */
package app.summary2

import android.content.Context
import articleconfig.ArticleItemConfig
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.resetProcessSingletons
import java.io.File

/** The reader's summary of the example publication: its rubrics and the articles of the one picked. */
@RunWith(RobolectricTestRunner::class)
class SummaryViewModelTest {
    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun theSummaryListsItsRubricsAndFiltersTheArticlesOfThePickedOne() {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(ReaderSettings())
        // The path is relative to the test's working directory.
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        val session = ReaderSession(context, source)
        try {
            val preferences = context.getSharedPreferences("summary", Context.MODE_PRIVATE)
            // The rubric list comes back starting with this last argument, TOUT, followed by the
            // publication's own rubrics.
            val viewModel = SummaryViewModel(session, session.assetsRepository, null, preferences, false, "TOUT")
            // As the summary's toolbar asks for the articles once the product is in.
            session.productRepository.getAllArticles(ArticlesLoadedCallback(viewModel), ArticlesErrorCallback(viewModel))

            assertEquals(listOf("TOUT", "VILLE", "SPORT"), viewModel.rubrics)
            // With the first rubric selected, both articles pass the filter.
            assertEquals(2, viewModel.filteredArticles.value!!.size)
            // Index 2 in the rubric list is SPORT; setting the index is followed by an explicit
            // applyRubricFilter call, which refreshes filteredArticles.
            viewModel.selectedRubric = 2
            viewModel.applyRubricFilter()
            assertEquals(listOf("Le club local remporte la finale"), viewModel.filteredArticles.value!!.map { it.title })

            val item = viewModel.toArticleItem(viewModel.allArticles[0])
            // The first article maps to the big-image item type.
            assertEquals(ArticleItemConfig.ArticleItemType.ARTICLE_BIG_IMAGE, item.articleItemType)
            assertEquals("La ville ouvre sa nouvelle médiathèque", item.title)
        } finally {
            session.close()
        }
    }
}
