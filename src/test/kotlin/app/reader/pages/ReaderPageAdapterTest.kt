/*
 * Checks how the reader's page adapter maps pages to positions. With double pages on, the first
 * page stands alone and later pages pair up; in single-page mode each page gets its own position.
 * Each adapter is fed pageCount pages numbered from 1, and a lazily built assets repository over a
 * one-PDF example release backs them all.
 */
package app.reader.pages

import app.reader.PdfPageLoader
import assets.AssetsRepositoryImpl
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.session.ReaderSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.exampleRelease
import testing.resetProcessSingletons

/** The page strip's positions: pages one by one, or the cover alone, then facing pairs. */
@RunWith(RobolectricTestRunner::class)
class ReaderPageAdapterTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * Lazy, so the temporary folder rule has created its root before the release is written into
     * it.
     */
    private val repository by lazy {
        val source = exampleRelease(folder.root, listOf("issue.pdf")) { it }
        AssetsRepositoryImpl(RuntimeEnvironment.getApplication(), ReaderSettings(), source, PdfPageLoader())
    }

    private fun adapter(doublePage: Boolean, pageCount: Int) = ReaderPageAdapter(
        isDoublePageEnabled = doublePage,
        assetsRepository = repository,
        readerErrorListener = {}
    ).apply { submitList((1..pageCount).map { Page(it, 0.7f, 700f, 1000f) }) }

    @Test
    fun facingPagesPairTheInnerPagesAndLeaveTheCoverAndAnEvenLastPageAlone() {
        val odd = adapter(true, 5)
        assertEquals(3, odd.itemCount)
        // Five pages give the cover, then 2 and 3, then 4 and 5: view type 0 marks a single page
        // and 1 marks a pair.
        assertEquals(listOf(0, 1, 1), (0 until 3).map { odd.getItemViewType(it) })
        // indexOfPage maps a page number to its position: pages 2 and 3 share position 1, and
        // pages 4 and 5 share position 2.
        assertEquals(listOf(0, 1, 1, 2, 2), (1..5).map { odd.indexOfPage(it) })

        val even = adapter(true, 4)
        assertEquals(3, even.itemCount)
        // With four pages, page 4 has no partner, so it sits alone at position 2 with type 0.
        assertEquals(listOf(0, 1, 0), (0 until 3).map { even.getItemViewType(it) })

        val single = adapter(false, 4)
        assertEquals(4, single.itemCount)
        assertEquals(listOf(0, 1, 2, 3), (1..4).map { single.indexOfPage(it) })
        // A page the product doesn't hold goes to the first position.
        assertEquals(0, single.indexOfPage(9))
    }
}
