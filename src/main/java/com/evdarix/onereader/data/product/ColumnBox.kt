/*
 * Describes a page column region.
 */
package com.evdarix.onereader.data.product

/**
 * Unlike ArticleBox and AudioBox, it holds no payload beyond geometry, type and icon.
 */
data class ColumnBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.COLUMN,
    override var icon: IconBox? = null
) : Box(
    x = x,
    y = y,
    width = width,
    height = height,
    type = type,
    icon = null
)
