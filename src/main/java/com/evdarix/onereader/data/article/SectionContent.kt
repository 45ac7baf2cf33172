/*
 * Groups native content items, which may include nested sections, into one block.
 */
package com.evdarix.onereader.data.article

data class SectionContent(val items: List<ArticleNativeContent>) : ArticleNativeContent()
