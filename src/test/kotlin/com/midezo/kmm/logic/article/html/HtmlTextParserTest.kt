/*
 * Feeds HTML strings to HtmlTextParser.parseHtml and checks the result. Supported markup becomes a
 * Plain value: a list of text blocks with block styles, inline style ranges given as start index
 * plus length within the block text, and decorations. Markup with an unsupported tag comes back as
 * an Html value that wraps the input unchanged. The second test covers two edge cases: a
 * one-character list item, and a bold tag that is never closed.
 */
package com.midezo.kmm.logic.article.html

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HtmlTextParserTest {

    @Test
    fun htmlBecomesStyledBlocksAndAnUnsupportedTagKeepsTheHtml() {
        // An h2 and a p give two blocks, and the cast fails the test if the parser fell back to
        // Html.
        val plain = HtmlTextParser.parseHtml("<h2>Title</h2><p>Hello <b>big</b> <a href=\"https://x.example\">world</a></p>") as FormatableTextEntity.Plain
        assertEquals(listOf(TextBlock.BlockStyle.HEADER_2, TextBlock.BlockStyle.DEFAULT), plain.textBlocks.map { it.blockStyle })
        // Compared after trim, so whitespace around the header text doesn't matter.
        assertEquals("Title", plain.textBlocks[0].text.trim())
        val paragraph = plain.textBlocks[1]
        // Inline tags are removed and their text is joined into the paragraph's text.
        assertEquals("Hello big world", paragraph.text)
        val bold = paragraph.inlineStyleRanges.single { it.inlineStyle == TextBlock.InlineStyleRange.InlineStyle.BOLD }
        // Worked example: in "Hello big world" the bold range starts at 6 with length 3, which
        // gives "big".
        assertEquals("big", paragraph.text.substring(bold.startIndex, bold.startIndex + bold.length))
        val link = paragraph.inlineStyleRanges.single { it.inlineStyle == TextBlock.InlineStyleRange.InlineStyle.HYPERTEXT }
        // The link range carries the href as its url.
        assertEquals("https://x.example", link.url)

        val list = HtmlTextParser.parseHtml("<ul><li>One</li><li>Two</li></ul>") as FormatableTextEntity.Plain
        // List items carry the list's marker decoration; the list container itself holds no text
        val items = list.textBlocks.filter { it.text.isNotEmpty() }
        assertEquals(listOf("One", "Two"), items.map { it.text })
        assertEquals(true, items.all { item -> item.decorations.any { it.presentation == TextBlock.Decoration.Presentation.UNORDERED_ELEMENT } })

        // marquee is not supported, so the whole input is kept as HTML.
        val html = "<p>a <marquee>b</marquee></p>"
        assertEquals(FormatableTextEntity.Html(html), HtmlTextParser.parseHtml(html))
    }

    @Test
    fun aOneCharacterItemKeepsItsTextAndAnUnclosedInlineTagEndsWithItsParagraph() {
        // A one-character item still keeps its text, "A", next to the longer item.
        val list = HtmlTextParser.parseHtml("<ul><li>A</li><li>Bc</li></ul>") as FormatableTextEntity.Plain
        assertEquals(listOf("A", "Bc"), list.textBlocks.filter { it.text.isNotEmpty() }.map { it.text })

        // The <b> in the second paragraph is never closed, and its range ends with the paragraph.
        val plain = HtmlTextParser.parseHtml("<p>Intro</p><p>a <b>bc</p>") as FormatableTextEntity.Plain
        val paragraph = plain.textBlocks[1]
        val bold = paragraph.inlineStyleRanges.single { it.inlineStyle == TextBlock.InlineStyleRange.InlineStyle.BOLD }
        // Paragraph text "a bc": the bold range starts at 2 with length 2, which gives "bc".
        assertEquals("bc", paragraph.text.substring(bold.startIndex, bold.startIndex + bold.length))
    }
}
