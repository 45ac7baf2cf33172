/*
 * Rectangular area holding a required video Uri, unlike IconBox's nullable one, and forwarding
 * geometry, type and icon to Box.
 */
package com.evdarix.onereader.data.product

import android.net.Uri

data class InternalVideoBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.VIDEO,
    override var icon: IconBox? = null,
    val videoUri: Uri
) : Box(x, y, width, height, type, icon)
