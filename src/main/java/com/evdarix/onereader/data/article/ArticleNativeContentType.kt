/*
 * Lists the element kinds an article body can hold; reordering the constants changes their ordinal
 * values.
 */
package com.evdarix.onereader.data.article

/**
 * Enum of article content element types.
 */
enum class ArticleNativeContentType {
    PARAGRAPH,
    HEADING,
    INTERTITLE,
    SECTION,
    NOTE,
    DROP_CAP,
    PARENT_ISSUE,
    QUOTE,
    QUESTION,
    ANSWER,
    SUB_THEME,
    QUOTE_AUTHOR,
    HEADER_NO_IMAGE,
    PARALLAX
}
