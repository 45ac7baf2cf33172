/*
 * Checks how the article view builds the text it reads aloud, through collectTexts and
 * normalizeSentence.
 */
package feature.article.viewmodel

import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.resetProcessSingletons

/** The text that the article view hands to text-to-speech. */
@RunWith(RobolectricTestRunner::class)
class ArticlesViewModelTest {

    @After
    fun tearDown() {
        resetProcessSingletons()
    }

    @Test
    fun textToSpeakIsTheChosenTextsInOrderWithoutTags() {
        // Trace: the heading loses its tags, is lowercased and gains a final period. "Fin!" is
        // found inside the section and keeps its own mark. The note is dropped because NOTE is not
        // among the chosen types. The tag-only paragraph yields nothing, as "<p></p>" gives null.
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
