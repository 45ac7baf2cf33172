/*
 * Converts an HTML fragment into plain text split into styled blocks, falling back to the raw HTML
 * when conversion fails. parseHtmlToPlain repeatedly finds the first remaining tag, updates a list
 * of mutable TextBlockDTO entries (each holding InlineStyleRangeDTO entries), then deletes that
 * tag, so a tag's match position is also its offset in the final text. Block tags open or close
 * TextBlockDTO entries; other tags open or close inline ranges on the most recent entry. Once no
 * tag is left, every entry needs an end index and every range a length, and they are frozen into
 * TextBlock values inside a FormatableTextEntity.Plain.
 */
package com.midezo.kmm.logic.article.html

import com.midezo.kmm.logic.article.html.TextBlock.InlineStyleRange
import app.errors.ParseException
import fr.priralin.kmm.core.log.SharedLogger
import kotlin.math.min

object HtmlTextParser {

    /**
     * Null or blank input yields null; any Throwable from the conversion, including the
     * ParseExceptions thrown below, is logged and the untouched input comes back as
     * FormatableTextEntity.Html.
     */
    fun parseHtml(html: String?): FormatableTextEntity? {
        if (html.isNullOrBlank()) {
            return null
        }
        return try {
            parseHtmlToPlain(html)
        } catch (t: Throwable) {
            SharedLogger.warn("Failed to turn html to plain text", t)
            FormatableTextEntity.Html(html)
        }
    }

    /**
     * Each match yields a trimmed key and the value up to the next quote, e.g. ` class="a b"
     * id="x"` gives class to "a b" and id to "x"; a repeated key keeps its last value.
     */
    fun parseAttributes(attributesString: String): Map<String, String> {
        return Regex("([^\"]+)=\"?([^\"]+)(\"\\s)?")
            .findAll(attributesString)
            .map { it.groupValues[1].trim() to it.groupValues[2] }
            .toMap()
    }

    @Suppress("NestedBlockDepth", "CyclomaticComplexMethod", "LongMethod")
    fun parseHtmlToPlain(html: String): FormatableTextEntity.Plain {
        // Line breaks become newline characters before any tag is stripped, so they stay in the
        // text and count toward every index computed below.
        var updatedHtml = html
            .replace("<br>", "\n")
            .replace("<br/>", "\n")

        // Entries in opening order, plus copies appended when a block is split; the final
        // TextBlock list keeps this order.
        val parsedTextBlocks = mutableListOf<TextBlockDTO>()

        do {
            // Group 1 is the tag name, with a leading slash on closing tags, and group 2 is the
            // attribute text from the first space, empty when there is none.
            val htmlTagMatchResult = Regex("<(.+?)( .+?)?>").find(updatedHtml)
            if (htmlTagMatchResult != null) {
                val value = htmlTagMatchResult.groupValues[1]
                val argumentString = htmlTagMatchResult.groupValues[2]

                var tagHandled = false
                val isEndTag = value.startsWith("/")
                val htmlTagCleaned = value.removePrefix("/").lowercase()
                // Only these names, compared in lower case, count as block tags; anything else is
                // tried as an inline style further down.
                val matchingBlockStyle = when (htmlTagCleaned) {
                    // Blocks
                    "blockquote" -> TextBlock.BlockStyle.BLOCKQUOTE
                    "div" -> TextBlock.BlockStyle.FRAME
                    "p" -> TextBlock.BlockStyle.DEFAULT
                    "ol" -> TextBlock.BlockStyle.ORDERED_LIST
                    "ul" -> TextBlock.BlockStyle.UNORDERED_LIST
                    "li" -> TextBlock.BlockStyle.DEFAULT
                    "h1" -> TextBlock.BlockStyle.HEADER_1
                    "h2" -> TextBlock.BlockStyle.HEADER_2
                    "h3" -> TextBlock.BlockStyle.HEADER_3
                    "h4" -> TextBlock.BlockStyle.HEADER_4
                    "h5" -> TextBlock.BlockStyle.HEADER_5
                    "h6" -> TextBlock.BlockStyle.HEADER_6
                    else -> null
                }
                // Every earlier tag has already been removed from updatedHtml, so this position is
                // where the tag sits in the final plain text.
                val htmlStartIndex = htmlTagMatchResult.range.start
                // A closing block tag matches the newest entry of the same style that is still
                // open or, for isBlock styles, that still carries a decoration flagged
                // isPresentationAddition, so such entries stay matchable after their end index is
                // set.
                if (isEndTag && matchingBlockStyle != null) {
                    // Close the last matching text block
                    val currentIndex = parsedTextBlocks.indexOfLast { textBlockDto ->
                        textBlockDto.blockStyle == matchingBlockStyle && (
                            textBlockDto.endIndex == null ||
                                matchingBlockStyle.isBlock && textBlockDto.decorations.any {
                                    it.isPresentationAddition
                                }
                            )
                    }
                    if (currentIndex != -1) {
                        // Clamped at 0 when the tag is at offset 0, whereas the end index written
                        // on the entry below is not clamped and becomes -1 there, which the final
                        // step turns into empty text.
                        val closingIndex = (htmlStartIndex - 1).coerceAtLeast(0) // -1 to remove last line break

                        // Cut text block short
                        val textBlockDtoToCutShort = parsedTextBlocks[currentIndex].apply {
                            endIndex = htmlStartIndex - 1
                        }

                        // Exclusive end used to cap inline ranges; e.g. a closing tag at 25 gives
                        // closingIndex 24 and endIndex 25, so a range starting 3 into an entry
                        // that starts at 10 gets length at most 12.
                        val endIndex = closingIndex + 1
                        // Ranges still open (null length) run to the block end, so an inline tag
                        // never closed inside the block still ends; closed ranges are capped at it.
                        if (currentIndex != 0 && !matchingBlockStyle.isBlock) {
                            // current closing index of the block
                            textBlockDtoToCutShort.inlineStyleRanges.forEachIndexed { index, inlineStyleRangeDto ->
                                textBlockDtoToCutShort.inlineStyleRanges[index] = InlineStyleRangeDTO(
                                    startIndex = inlineStyleRangeDto.startIndex,
                                    length = min(
                                        a = inlineStyleRangeDto.length
                                            ?: (endIndex - textBlockDtoToCutShort.startIndex - inlineStyleRangeDto.startIndex),
                                        b = endIndex - textBlockDtoToCutShort.startIndex - inlineStyleRangeDto.startIndex,
                                    ),
                                    inlineStyle = inlineStyleRangeDto.inlineStyle,
                                    extras = inlineStyleRangeDto.extras,
                                )
                            }

                            // The appended copy is a shallow data-class copy, so both entries
                            // share one inlineStyleRanges list and a later closing inline tag sets
                            // a length seen by both.
                            parsedTextBlocks.getOrNull(currentIndex - 1)?.let {
                                if (it.endIndex == null && !it.blockStyle.isBlock) {
                                    /** We have to copy the block we cut short & put it behind this one
                                     * since we know an inline block was auto closed i.e. no close tag
                                     * E.g. `<p> <strong> Test </p> More Text` */
                                    parsedTextBlocks.add(
                                        it.copy(
                                            startIndex = htmlStartIndex + 2,
                                        )
                                    )
                                    it.endIndex = closingIndex
                                }
                            }
                        } else if (textBlockDtoToCutShort.blockStyle.isBlock) {
                            /** Inline block inside block such as bold in blockquote. We gotta connect them */
                            val blockStyles = textBlockDtoToCutShort.decorations

                            // A matched isBlock entry always holds a decoration flagged
                            // isPresentationAddition, since its end index is set when it opens and
                            // it can only match through that flag, so this check and the lookup
                            // below find one.
                            if (blockStyles.isNotEmpty()) {
                                val firstPresentation = blockStyles.firstOrNull {
                                    it.isPresentationAddition
                                }
                                firstPresentation?.copy(
                                    isPresentationAddition = false
                                )?.let { updatedPresentation ->
                                    // We need to be on or above the first newly opened text block
                                    if (currentIndex < parsedTextBlocks.lastIndex) {
                                        // Every entry opened after the matched one inherits its
                                        // presentation with the addition flag cleared, so blocks
                                        // nested inside e.g. a framed div also carry the frame.
                                        for (i in currentIndex + 1..parsedTextBlocks.lastIndex) {
                                            parsedTextBlocks[i] = parsedTextBlocks[i].copy(
                                                decorations = parsedTextBlocks[i].decorations + updatedPresentation
                                            )
                                        }
                                    }

                                    // Actual block stuff
                                    val decorations = blockStyles.map {
                                        // Decorations of the same presentation are flagged as
                                        // additions again on the copy, so a later closing tag of
                                        // this style can match it.
                                        if (it.presentation == updatedPresentation.presentation) {
                                            it.copy(
                                                isPresentationAddition = true,
                                            )
                                        } else {
                                            it
                                        }
                                    }

                                    // Marker copy of the closed block starting at closingIndex;
                                    // being isBlock it yields empty text, while its flagged
                                    // decoration keeps it matchable.
                                    parsedTextBlocks += textBlockDtoToCutShort.copy(
                                        startIndex = closingIndex,
                                        decorations = decorations.toSet(),
                                    )
                                }
                            }
                        }
                        tagHandled = true
                    } else {
                        // An unmatched closing tag is only accepted for block styles
                        tagHandled = matchingBlockStyle.isBlock
                    }
                } else if (isEndTag) {
                    // End parsing of currently open inline style range
                    val actualInlineStyle = value.replaceFirst("/", "").toInlineStyle()
                    // An unknown closing tag name throws and aborts the whole parse; unlike block
                    // names, this name is not lower-cased first.
                    if (actualInlineStyle != null) {
                        val textBlockDto = parsedTextBlocks.lastOrNull()
                        // With no entry yet, tagHandled stays false and the check below throws; an
                        // entry without a matching open range is accepted unchanged.
                        if (textBlockDto != null) {
                            textBlockDto.inlineStyleRanges.findLast {
                                it.inlineStyle == actualInlineStyle
                            }?.apply {
                                // Length is measured inside the entry: e.g. entry at 10, range
                                // start 2 and closing tag at 17 give 5.
                                length = htmlStartIndex - textBlockDto.startIndex - startIndex
                            }
                            tagHandled = true
                        }
                    } else {
                        throw ParseException.GenericParseException("Unsupported html tag " + value)
                    }
                } else if (matchingBlockStyle != null) {
                    val arguments = parseAttributes(argumentString)
                    // isBlock entries get an end index at once because their own text is never
                    // used; other entries stay open until their closing tag.
                    val endIndex = when {
                        matchingBlockStyle.isBlock -> htmlStartIndex
                        else -> null
                    }
                    // Decorations requested through the class attribute
                    val attributeDecorations = arguments.mapNotNull { (key, attributeValue) ->
                        if (key.lowercase() == "class") {
                            // Only the first recognised class name in each class attribute becomes
                            // a decoration; the key itself is compared in lower case.
                            attributeValue.lowercase().split(" ").firstNotNullOfOrNull { className ->
                                when (className) {
                                    "body-text--frame" -> TextBlock.Decoration.Presentation.BORDER
                                    "body-text--background" -> TextBlock.Decoration.Presentation.BACKGROUND
                                    else -> null
                                }
                            }?.let { TextBlock.Decoration(it, true, false) }
                        } else {
                            null
                        }
                    }
                    // Decorations implied by the block style itself
                    val blockDecorations = when (matchingBlockStyle) {
                        // List tags always carry an element decoration, so list entries are kept
                        // even when isBlock.
                        TextBlock.BlockStyle.UNORDERED_LIST -> listOf(
                            TextBlock.Decoration(TextBlock.Decoration.Presentation.UNORDERED_ELEMENT, true, false)
                        )
                        TextBlock.BlockStyle.ORDERED_LIST -> listOf(
                            TextBlock.Decoration(TextBlock.Decoration.Presentation.ORDERED_ELEMENT, true, false)
                        )
                        else -> emptyList()
                    }
                    val inlineTextBlock = TextBlockDTO(
                        startIndex = htmlStartIndex,
                        blockStyle = matchingBlockStyle,
                        endIndex = endIndex,
                        inlineStyleRanges = mutableListOf(),
                        extras = arguments,
                        decorations = (blockDecorations + attributeDecorations).toSet(),
                    )

                    /** Block may only be added if it isn't a block or has a decoration */
                    if (!matchingBlockStyle.isBlock || inlineTextBlock.decorations.isNotEmpty()) {
                        // Undecorated isBlock tags are dropped, yet the tag still counts as
                        // handled and is removed from the text.
                        parsedTextBlocks.add(inlineTextBlock)
                    }
                    tagHandled = true
                } else {
                    // Check for inline style
                    val actualInlineStyle = value.toInlineStyle()
                    if (actualInlineStyle != null) {
                        val textBlockDto = parsedTextBlocks.lastOrNull()
                        // An inline tag before any block tag leaves tagHandled false, which makes
                        // the check below throw.
                        if (textBlockDto != null) {
                            // Ranges are stored relative to the last entry's start, e.g. a tag at
                            // 14 in an entry starting at 10 opens a range at 4.
                            val startIndex = htmlStartIndex - textBlockDto.startIndex
                            textBlockDto.inlineStyleRanges.add(
                                InlineStyleRangeDTO(
                                    startIndex = startIndex,
                                    // We can't tell where it ends
                                    length = null,
                                    inlineStyle = actualInlineStyle,
                                    extras = parseAttributes(argumentString),
                                )
                            )
                            tagHandled = true
                        }
                    } else {
                        throw ParseException.GenericParseException("Unsupported html tag " + value)
                    }
                }

                // Reached when an inline tag has no entry to attach to, or a closing non-isBlock
                // tag finds no matching entry.
                if (!tagHandled) {
                    throw ParseException.HtmlParseException(html)
                }

                // Remove tag
                updatedHtml = updatedHtml.replaceFirst(htmlTagMatchResult.value, "")
            }
        } while (htmlTagMatchResult != null)

        // No tags remain, so this is the plain text that every stored index points into.
        val entityText = updatedHtml

        // Empty text leaves all entries as they are; non-empty text with no entries makes last()
        // throw, which parseHtml turns into the Html fallback.
        if (entityText.lastIndex > -1) {
            // Last text block runs to the end of the text
            parsedTextBlocks.last().endIndex = entityText.lastIndex
        }

        return entityText.let { currentEntityText ->
            val textBlocks = parsedTextBlocks.map { textBlockDto ->
                val textBlockStartIndex = textBlockDto.startIndex
                // Any entry still without an end index, or range without a length, aborts the
                // conversion with HtmlParseException.
                val textBlockEndIndex = textBlockDto.endIndex ?: throw ParseException.HtmlParseException(html)
                val blockStyle = textBlockDto.blockStyle

                // The slice includes endIndex, e.g. start 4 and end 9 yield the six characters 4
                // through 9.
                val text = if (blockStyle.isBlock || textBlockStartIndex > textBlockEndIndex) {
                    ""
                } else {
                    currentEntityText.substring(
                        startIndex = textBlockStartIndex,
                        endIndex = textBlockEndIndex + 1, // Includes last char
                    )
                }

                // Range offsets stay relative to the entry start, matching the slice taken above.
                val inlineStyleRanges = textBlockDto.inlineStyleRanges.map { inlineStyleRangeDto ->
                    InlineStyleRange(
                        startIndex = inlineStyleRangeDto.startIndex,
                        length = inlineStyleRangeDto.length ?: throw ParseException.HtmlParseException(html),
                        inlineStyle = inlineStyleRangeDto.inlineStyle,
                        extras = inlineStyleRangeDto.extras,
                    )
                }

                TextBlock(
                    text = text,
                    blockStyle = blockStyle,
                    inlineStyleRanges = inlineStyleRanges,
                    decorations = textBlockDto.decorations.toList(),
                    extras = textBlockDto.extras,
                )
            }

            // The original input, tags included, is kept as asHtml next to the blocks.
            return@let FormatableTextEntity.Plain(
                textBlocks = textBlocks,
                asHtml = html
            )
        }
    }
}
