/*
 * Mutable block record used while HtmlTextParser strips tags; endIndex stays null until the block
 * closes, and ranges are added in place.
 */
package com.midezo.kmm.logic.article.html

import com.midezo.kmm.logic.article.html.TextBlock.BlockStyle
import com.midezo.kmm.logic.article.html.TextBlock.Decoration

internal data class TextBlockDTO(
    val startIndex: Int,
    val blockStyle: BlockStyle,
    var endIndex: Int?,
    val inlineStyleRanges: MutableList<InlineStyleRangeDTO>,
    val extras: Map<String, String>,
    val decorations: Set<Decoration>,
)
