package com.midezo.kmm.logic.article.html

import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * One paragraph-like block of parsed HTML text with its block style, inline styles and the
 * decorations (frame, background, list marker) it is drawn with.
 */
@Serializable
data class TextBlock(
    val text: String,
    val blockStyle: BlockStyle,
    val inlineStyleRanges: List<InlineStyleRange>,
    val decorations: List<Decoration>,
    val extras: Map<String, String>,
) : SerializableType {

    // isBlock styles are containers: they hold no text of their own, only what opens inside them
    @Serializable
    enum class BlockStyle(val isBlock: Boolean) {
        DEFAULT(false), HEADER_1(false), HEADER_2(false), HEADER_3(false), HEADER_4(false),
        HEADER_5(false), HEADER_6(false), FRAME(true), BLOCKQUOTE(false), ORDERED_LIST(true),
        UNORDERED_LIST(true),
    }

    @Serializable
    data class Decoration(
        val presentation: Presentation,
        val isPresentationAddition: Boolean,
        val closing: Boolean,
    ) : SerializableType {

        @Serializable
        enum class Presentation { BORDER, BACKGROUND, UNORDERED_ELEMENT, ORDERED_ELEMENT }
    }

    // startIndex is relative to the block's text
    @Serializable
    data class InlineStyleRange(
        val startIndex: Int,
        val length: Int,
        val inlineStyle: InlineStyle,
        val extras: Map<String, String>,
    ) : SerializableType {

        val url: String? get() = extras["href"]

        @Serializable
        enum class InlineStyle(val tag: String) { BOLD("b"), ITALIC("i"), UNDERLINE("u"), HYPERTEXT("a") }
    }
}

/**
 * The inline style an HTML tag name stands for (strong and em count as b and i), or null.
 */
internal fun String.toInlineStyle(): TextBlock.InlineStyleRange.InlineStyle? {
    val tag = when (val name = lowercase()) {
        "strong" -> "b"
        "em" -> "i"
        else -> name
    }
    return TextBlock.InlineStyleRange.InlineStyle.values().firstOrNull { it.tag == tag }
}
