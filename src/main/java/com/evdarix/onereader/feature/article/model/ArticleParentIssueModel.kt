/*
 * Describes an article's parent issue as a PARENT_ISSUE element; all fields are nullable but have
 * no defaults, so each must be passed.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.feature.article.ArticleAdapter
import java.util.Date

data class ArticleParentIssueModel(
    val coverUrl: String?,
    val releaseDate: Date?,
    val number: String?,
    val page: Int?,
    val title: String?,
    ) : ArticleAdapter.ArticleElement(ArticleAdapter.ArticleElementType.PARENT_ISSUE)
