/*
 * Pairs a plain text string with its native content type tag.
 */
package com.evdarix.onereader.data.article

data class TextContent(
    val content: String,
    val type: ArticleNativeContentType
) : ArticleNativeContent()
