/*
 * Holds a box's position and size, with type defaulting to BoxType.OTHER and passed through to
 * Box.
 */
package com.evdarix.onereader.data.product

data class OtherBox(override val x: Float,
					override val y: Float,
					override val width: Float,
					override val height: Float,
					override var type: BoxType = BoxType.OTHER) : Box(x, y, width, height, type)
