/*
 * Rectangular area naming a zip archive path and one HTML file name, forwarding its geometry, type
 * and icon to Box.
 */
package com.evdarix.onereader.data.product

/**
 * The type defaults to BoxType.VIDEO unless the caller passes another.
 */
data class HTMLBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.VIDEO,
    override var icon: IconBox? = null,
    val htmlZipFilePath: String,
    val htmlFileName: String
): Box(x, y, width, height, type, icon)
