/*
 * Tests the reader's summary sheet under Robolectric on the example publication. Each test builds
 * its own SearchProvider, opens the sheet through openSummary, then clicks rubrics or submits the
 * search field and checks the texts shown. openSummary opens the reader behind the licence
 * refusal, clicks the toolbar's summary button and finds the sheet by its class's simple name as
 * tag. laidOut then drains the main looper and lays the sheet out at phone size, so the lists show
 * their rows. tearDown clears the process singletons after each test, so the next test's
 * application start installs them again.
 */
package summary

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.feature.search.model.SearchResponse
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle
import com.evdarix.reader.XmlPdfReaderDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import testing.texts
import java.io.File
import java.net.UnknownHostException

/** The reader's summary sheet on the example publication: its rubrics, and the host app's search. */
@RunWith(RobolectricTestRunner::class)
class ArticleSummaryFragmentTest {
    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * Runs posted work, lays the view out at a fixed 1080 by 1920, then runs what layout posted.
     * Without the layout pass the RecyclerViews add no rows, and texts would find none to read.
     */
    private fun laidOut(view: View) {
        // The first idle lets pending fragment transactions and list updates land before
        // measuring. The second idle handles whatever the layout pass itself posts.
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the example publication's reader with [provider] as the host app's search, then its summary sheet. */
    private fun openSummary(provider: SearchProvider): View {
        val context = RuntimeEnvironment.getApplication()
        val source = XmlPdfReaderDataSource(ReaderSettings())
        // The path is relative to the test's working directory and points at the example
        // publication's release folder.
        source.init(context, File("stubs/content-example/kiosk/files/p1").absolutePath)
        val reader = openReaderBehindLicence(
            OneReaderActivity.newIntent(context, ReaderSettings(), source, null, searchProvider = provider)
        )
        // The reader's toolbar button opens the summary sheet.
        reader.requireView().requireViewById<View>(R.id.summaryButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet lives in the reader's parent fragment manager under its class's simple name.
        // If the click added no sheet, this cast throws.
        val summary = reader.parentFragmentManager.findFragmentByTag(ArticleSummaryFragment::class.simpleName) as ArticleSummaryFragment
        val root = summary.requireView()
        laidOut(root)
        return root
    }

    @Test
    fun theSummaryFiltersByRubricAndListsTheHitsOfTheSearchedText() {
        val context = RuntimeEnvironment.getApplication()
        val asked = mutableListOf<String>()
        // The host app's search: one hit, the library's article, with a highlight.
        val provider = object : SearchProvider {
            override fun search(searchText: String, completion: (Result<SearchResponse>) -> Unit) {
                asked += searchText
                val hit = object : SearchResponseItemArticle {
                    // Only the mid and the one-page range carry values; every other field is null
                    // or empty.
                    override val mid = "6f1c2a9e-1d4b-4e8a-9a53-0c8e5b7d2a11"
                    override val thumbnailPath: String? = null
                    override val uri: Uri = Uri.EMPTY
                    override val jsonUri: Uri = Uri.EMPTY
                    override val abbrev: String? = null
                    override val title: String? = null
                    override val rubric: String? = null
                    override val readingTime: Int? = null
                    override val firstPageNumber = 1
                    override val lastPageNumber = 1
                }
                // One item pairs the hit with its highlight text; the response's second list is
                // empty.
                completion(Result.success(SearchResponse(listOf(SearchResponseItem(hit, listOf("Trois étages de livres"))), emptyList())))
            }
        }
        val root = openSummary(provider)
        val rubrics = root.requireViewById<RecyclerView>(R.id.rv_thumbnail)
        val articles = root.requireViewById<RecyclerView>(R.id.rv_articles)
        // The first rubric, all the articles, is labelled with the summary's no-result text.
        assertEquals(listOf(context.getString(R.string.summary_no_result), "VILLE", "SPORT"), texts(rubrics))
        assertTrue(texts(articles).contains("La ville ouvre sa nouvelle médiathèque"))

        // Picking SPORT narrows the articles to that rubric, so the city article drops out.
        rubrics.getChildAt(2).performClick()
        laidOut(root)
        assertTrue(texts(articles).contains("Le club local remporte la finale"))
        assertFalse(texts(articles).contains("La ville ouvre sa nouvelle médiathèque"))

        root.requireViewById<View>(R.id.searchButton).performClick()
        laidOut(root)
        val field = root.requireViewById<EditText>(R.id.activity_article_tools_summary_search_view_edittext)
        field.setText("médiathèque")
        // Submits the field as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        laidOut(root)
        // asked records each text handed to the provider: exactly one search, with the field's
        // text.
        assertEquals(listOf("médiathèque"), asked)
        // The hit's highlight is listed beside the article titles.
        assertTrue(texts(articles).containsAll(listOf("La ville ouvre sa nouvelle médiathèque", "Trois étages de livres")))
    }

    @Test
    fun aTooShortSearchShowsNoResultAndAnOfflineSearchShowsNoConnection() {
        val context = RuntimeEnvironment.getApplication()
        // The host app's search, offline: its host cannot be resolved.
        val provider = object : SearchProvider {
            // Every search fails with UnknownHostException, as when the host's name cannot be
            // resolved.
            override fun search(searchText: String, completion: (Result<SearchResponse>) -> Unit) =
                completion(Result.failure(UnknownHostException(searchText)))
        }
        val root = openSummary(provider)
        root.requireViewById<View>(R.id.searchButton).performClick()
        laidOut(root)
        val field = root.requireViewById<EditText>(R.id.activity_article_tools_summary_search_view_edittext)
        val empty = root.requireViewById<View>(R.id.empty_search)
        field.setText("ab")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        laidOut(root)
        // A two-letter text shows the no-results message, not the no-connection one this failing
        // provider brings below.
        assertEquals(listOf(context.getString(R.string.summary_search_error_no_results)), texts(empty))

        field.setText("médiathèque")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        laidOut(root)
        // A longer text reaches the failing provider, and the same empty view now shows the
        // no-connection message.
        assertEquals(listOf(context.getString(R.string.summary_search_error_no_connection)), texts(empty))
    }
}
