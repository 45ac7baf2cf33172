/*
 * Turns an ArticleDetailsEntity into a display-ready copy. HTML text in the header and in the body
 * blocks is parsed into Text blocks, and MELODY-sponsored articles get a disclaimer block
 * inserted. Only taskType 0 does this; every other type returns Unit.
 */
package app.article.tasks

import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.html.HtmlTextParser
import com.midezo.kmm.logic.sponsor.SponsorEntity

class ArticleDetailsMapper(
    val taskType: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (taskType) {
        0 -> {
            with(value as ArticleDetailsEntity) {
                copy(
                    header = header?.let {
                        when (it) {
                            is ArticleBlockEntity.TextHtml -> {
                                val text = it.text
                                // A header whose HTML parses to null becomes null rather than
                                // staying as HTML.
                                HtmlTextParser.parseHtml(text)?.let { formattedText ->
                                    ArticleBlockEntity.Text(formattedText)
                                }
                            }
                            else -> it
                        }
                    },
                    blocks = blocks.mapNotNull { block ->
                        when (block) {
                            is ArticleBlockEntity.TextHtml -> {
                                // Body blocks whose HTML parses to null are dropped by mapNotNull,
                                // and non-HTML blocks pass through in their original order.
                                block.text.let(HtmlTextParser::parseHtml)?.let { formattedText ->
                                    ArticleBlockEntity.Text(formattedText)
                                }
                            }
                            else -> block
                        }
                    }
                        .toMutableList().apply {
                            // Melody-sponsored articles get a separator before the first text block.
                            if (sponsor?.type == SponsorEntity.SponsorType.MELODY) {
                                // The disclaimer goes before the first text block, or at index 0
                                // when there is none. For [Image, Text, Text] it lands at index 1
                                // and pushes the first Text to index 2.
                                add(
                                    indexOfFirst { it is ArticleBlockEntity.Text || it is ArticleBlockEntity.TextHtml }
                                        .takeIf { it != -1 }
                                        ?: 0,
                                    ArticleBlockEntity.MelodyDisclaimer,
                                )
                            }
                        },
                )
            }
        }
        else -> Unit
    }
}
