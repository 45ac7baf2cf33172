/*
 * Describes a page area that opens a slideshow: its image list plus optional title and
 * description, with the type defaulting to BoxType.SLIDESHOW.
 */
package com.evdarix.onereader.data.product

data class SlideShowBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.SLIDESHOW,
    override var icon: IconBox? = null,
    val imageList: List<SlideShowImage>,
    val title: String?,
    val description: String?
) : Box(x, y, width, height, type, icon)
