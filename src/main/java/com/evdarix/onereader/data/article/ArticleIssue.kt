package com.evdarix.onereader.data.article

/**
 * Issue informations related to the article.
 */
data class ArticleIssue(
        val title: String? = null,
        val subtitle: String? = null,
        val logoUrl: String? = null
)
