package com.midezo.kmm.logic.article.html

import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * Article text: parsed into styled blocks (Plain), or left as HTML when parsing failed.
 */
@Serializable
sealed class FormatableTextEntity : SerializableType {

    @Serializable
    data class Html(val html: String) : FormatableTextEntity()

    @Serializable
    data class Plain(val textBlocks: List<TextBlock>, val asHtml: String) : FormatableTextEntity()
}
