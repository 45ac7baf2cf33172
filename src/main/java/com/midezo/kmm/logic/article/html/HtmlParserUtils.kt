/*
 * Converts a limited form of HTML into a FormatableTextEntity.Plain, which is a list of text
 * blocks with inline style ranges, and falls back to the raw HTML if that fails. toPlainText finds
 * the first remaining tag and records it against a mutable list of TextBlockDTO entries. It then
 * deletes that tag from the working string, so every recorded index refers to the text with all
 * earlier tags removed. Block tags open and close list entries, while inline tags add ranges to
 * the newest entry. The final list is mapped to entities using both the original HTML and the
 * stripped text, and fromHtml wraps this with null handling and error recovery.
 */
package com.midezo.kmm.logic.article.html

import com.midezo.kmm.exception.HtmlParseException
import com.midezo.kmm.logic.article.html.TextBlock.InlineStyleRange

import fr.priralin.kmm.core.log.SharedLogger

/**
 * Holds no state; all working data lives in locals of toPlainText.
 */
internal object HtmlParserUtils {

    /**
     * Builds the block list in one pass over the tags. It throws UnsupportedHtmlTagException for a
     * tag that is neither a block style nor an inline style. It throws MalformedHtmlException when
     * a tag cannot be attached, such as a non-decoration close with no open block or an inline tag
     * before any block.
     */
    @Suppress("NestedBlockDepth", "CyclomaticComplexMethod")
    fun toPlainText(
        html: String,
    ): FormatableTextEntity.Plain {
        // Turn line breaks into new lines
        var outputString = html
            .replace("<br>", "\n")
            .replace("<br/>", "\n")

        // Entries are kept in the order they were opened or split off, and later steps search this
        // list backwards, so the order matters.
        val textBlockList: MutableList<TextBlockDTO> = mutableListOf()

        while (true) {
            // Group 1 is the tag name, with a leading slash for closing tags, and the optional
            // group 2 holds everything after the first space. For example, "<a href=\"x\">" gives
            // "a" and " href=\"x\"".
            val match = Regex("<(.+?)( .+?)?>").find(outputString) ?: break
            val tagGroups = match.groupValues
            val tag = tagGroups[1]
            val extras = tagGroups[2]
            val isHandled: Boolean

            val endPosition = tag.startsWith("/")
            val blockStyle = TextBlock.BlockStyle.fromTag(tag.removePrefix("/"))

            // All earlier tags have already been removed, so this is an offset in the stripped
            // text; later tags are still present, but they all lie after it.
            val position = match.range.first

            // Close
            if (endPosition && blockStyle != null) {
                // Walks from the newest block backwards to the nearest block of the same style
                // that is still open. For a decoration block, it also accepts one that still has a
                // decoration marked opening. -1 means no such block was found.
                val firstOpenBlockIndex = textBlockList.listIterator(textBlockList.size).run {
                    var index = -1
                    while (hasPrevious()) {
                        val block = previous()

                        // No match
                        if (block.blockStyle != blockStyle) continue

                        // If already closed, it's not this one
                        val alreadyClosed = block.endIndex != null
                        // For DECORATION, if one of its decorations is still opening
                        val decorationAlreadyClosed = block.blockStyle.isDecorationBlock() &&
                            block.decorations.any { it.opening }

                        // So, if it's already closed and not a decoration case OR
                        // if it's a decoration without any opening decoration, next one
                        if (alreadyClosed && !decorationAlreadyClosed) {
                            continue
                        }

                        run {
                            // After previous(), nextIndex() is the index of the element that was
                            // just returned.
                            index = nextIndex()
                        }
                        break
                    }

                    index
                }

                // If no open tag found
                val isNotDecorationBlock = !blockStyle.isDecorationBlock()
                // An unmatched closing decoration tag is tolerated, but any other unmatched block
                // close leaves isHandled false and ends in MalformedHtmlException.
                if (firstOpenBlockIndex == -1) {
                    // Check if it's a decoration, otherwise if not, throw error
                    isHandled = !isNotDecorationBlock
                } else {
                    // Align & split
                    val endIndex = maxOf(0, position - 1)
                    // The block ends on the character before the close tag, clamped to 0. For
                    // example, in "<p>ab</p>" the block opens at 0, and once "<p>" is gone the
                    // close tag sits at 2, so endIndex is 1.
                    val updatedBlock = textBlockList[firstOpenBlockIndex].apply {
                        this.endIndex = endIndex
                    }

                    // If not first block and not decoration, set block after new line
                    if (firstOpenBlockIndex != 0 && isNotDecorationBlock) {
                        // Inline ranges that have no length, or a length above endIndex + 1, get
                        // their length capped at endIndex + 1.
                        val afterEndIndex = endIndex + 1
                        // Fix inlineStyleRangeList endIndex too big
                        updatedBlock.inlineStyleRanges.forEachIndexed { index, styleRange ->
                            updatedBlock.inlineStyleRanges[index] = styleRange.copy(
                                length = minOf(styleRange.length ?: afterEndIndex, afterEndIndex),
                            )
                        }
                        // If the block just before it is still open and is not a decoration, that
                        // enclosing block is closed at the same point. A copy of it starting at
                        // position + 2 is then appended, so the text after the nested block keeps
                        // the enclosing style.
                        val defaultBlock = textBlockList.getOrNull(firstOpenBlockIndex - 1)
                        if (defaultBlock != null && defaultBlock.endIndex == null && !defaultBlock.blockStyle.isDecorationBlock()) {
                            textBlockList += defaultBlock.copy(
                                startIndex = position + 2,
                            )
                            defaultBlock.endIndex = endIndex
                        }
                    } else if (updatedBlock.blockStyle.isDecorationBlock() && updatedBlock.decorations.isNotEmpty()) {
                        // Each tag closes only the first decoration still marked opening. A
                        // neutral copy of that decoration, neither opening nor closing, is added
                        // to every block listed after this one.
                        val decoration = updatedBlock.decorations.firstOrNull { it.opening }?.copy(
                            opening = false,
                            closing = false,
                        )
                        if (decoration != null) {
                            if (firstOpenBlockIndex < textBlockList.lastIndex) {
                                for (i in firstOpenBlockIndex + 1..textBlockList.lastIndex) {
                                    textBlockList[i] = textBlockList[i].run { copy(decorations = decorations + decoration) }
                                }
                            }

                            // Add closing decoration into the real document
                            val updatedDecorations = updatedBlock.decorations.map {
                                if (it.style == decoration.style) {
                                    it.copy(opening = false, closing = true)
                                } else {
                                    it
                                }
                            }
                            // Appends a copy of the decoration block starting at endIndex, with
                            // every decoration of the matched style flipped to closing. The
                            // original entry keeps its opening flags.
                            textBlockList += updatedBlock.copy(
                                startIndex = endIndex,
                                decorations = updatedDecorations.toSet(),
                            )
                        }
                    }
                    isHandled = true
                }
            } else {
                // Inline style end
                if (endPosition) {
                    // The slash is stripped before the lookup, and an unknown inline tag throws
                    // rather than counting as malformed.
                    val inlineStyle = InlineStyleRange.InlineStyle.fromTag(tag.replaceFirst("/", ""))
                        ?: throw HtmlParseException.UnsupportedHtmlTagException(tag)
                    isHandled = textBlockList.lastOrNull()?.also { lastTextBlock ->
                        // Set length
                        lastTextBlock.inlineStyleRanges.findLast { it.inlineStyle == inlineStyle }?.apply {
                            // The range start is relative to its block, so both offsets are
                            // subtracted. For example, a block at 10, a range start of 3 and a
                            // closing tag at 18 give a length of 5. Only the last range of that
                            // style is updated, and the tag still counts as handled if there is
                            // none.
                            length = position - lastTextBlock.startIndex - startIndex
                        }
                    } != null
                } else {
                    // Block start
                    if (blockStyle != null) {
                        // Attributes in the extras text are parsed as key="value" pairs into a
                        // map.
                        val textBlock = TextBlockDTO(
                            startIndex = position,
                            blockStyle = blockStyle,
                            extras = Regex("([^\"]+)=\"?([^\"]+)(\"\\s)?").findAll(extras)
                                .map { it.groupValues[1] to it.groupValues[2] }
                                .toMap(),
                        )
                        // A decoration block whose decorations come out empty is dropped, yet its
                        // tag still counts as handled.
                        if (!blockStyle.isDecorationBlock() || textBlock.decorations.isNotEmpty()) {
                            textBlockList += textBlock
                        }
                        isHandled = true
                    } else {
                        // Inline style range start
                        val inlineStyle = InlineStyleRange.InlineStyle.fromTag(tag)
                            ?: throw HtmlParseException.UnsupportedHtmlTagException(tag)
                        // If we can't find a TextBlock, this is malformed HTML
                        isHandled = textBlockList.lastOrNull()?.let { lastTextBlock ->
                            lastTextBlock.inlineStyleRanges += InlineStyleRangeDTO(
                                startIndex = position - lastTextBlock.startIndex,
                                inlineStyle = inlineStyle,
                                extras = Regex("([^\"]+)=\"?([^\"]+)(\"\\s)?").findAll(extras)
                                    .map { it.groupValues[1] to it.groupValues[2] }
                                    .toMap(),
                            )
                        } != null
                    }
                }
            }
            // The exception carries the full input HTML, not the partly stripped string.
            if (!isHandled) throw HtmlParseException.MalformedHtmlException(html)

            // Remove last handled tag
            outputString = outputString.replaceFirst(match.value, "")
        }

        // Add endIndex for the last one
        if (outputString.lastIndex > -1) {
            // last() needs at least one block, so non-empty text with no block tag throws here,
            // and fromHtml turns that into the Html fallback.
            textBlockList.last().endIndex = outputString.lastIndex
        }

        // Each DTO receives both the original html and the stripped text to build its entity.
        return FormatableTextEntity.Plain(
            html,
            textBlockList.map { block -> block.toEntity(html, outputString) },
        )
    }

    /**
     * Returns null for null, empty or whitespace-only input. Any Throwable from parsing, not only
     * HtmlParseException, is logged as a warning, and the input is returned unchanged wrapped in
     * Html.
     */
    fun fromHtml(html: String?): FormatableTextEntity? {
        if (html.isNullOrBlank()) return null
        return try {
            toPlainText(html)
        } catch (throwable: Throwable) {
            SharedLogger.warn("Failed to turn html to plain text", throwable)
            FormatableTextEntity.Html(html)
        }
    }
}
