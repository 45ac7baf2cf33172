/*
 * Describes a rectangular page region that opens an article.
 */
package com.evdarix.onereader.data.product

import com.evdarix.onereader.data.article.IArticle

/**
 * type defaults to ARTICLE; the mutable type and icon still feed equals and hashCode.
 */
data class ArticleBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.ARTICLE,
    override var icon: IconBox? = null,
    val article: IArticle
) : Box(
    x = x,
    y = y,
    width = width,
    height = height,
    type = type,
    icon = icon
)
