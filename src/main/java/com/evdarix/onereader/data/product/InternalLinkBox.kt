/*
 * Rectangular area that holds a target page number as an Int and forwards its geometry, type and
 * optional icon to Box.
 */
package com.evdarix.onereader.data.product

data class InternalLinkBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.INTERNAL_LINK,
    override var icon: IconBox? = null,
    val page: Int
) : Box(x, y, width, height, type, icon)
