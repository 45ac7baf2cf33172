/*
 * Describes a rectangular page region tied to an audio Uri.
 */
package com.evdarix.onereader.data.product

import android.net.Uri

/**
 * type defaults to AUDIO; both it and icon can be reassigned after construction.
 */
data class AudioBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.AUDIO,
    override var icon: IconBox? = null,
    val audioUri: Uri
) : Box(
    x = x,
    y = y,
    width = width,
    height = height,
    type = type,
    icon = icon
)
