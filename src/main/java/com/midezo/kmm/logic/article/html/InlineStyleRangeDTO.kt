package com.midezo.kmm.logic.article.html

import com.midezo.kmm.logic.article.html.TextBlock.InlineStyleRange.InlineStyle

// Length stays null until the closing tag is found
internal data class InlineStyleRangeDTO(
    val startIndex: Int,
    var length: Int?,
    val inlineStyle: InlineStyle,
    val extras: Map<String, String>,
)
