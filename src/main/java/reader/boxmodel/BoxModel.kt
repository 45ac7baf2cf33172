package reader.boxmodel

import android.graphics.RectF
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.IconBox

/**
 * UI model for a [Box] element.
 *
 * @param box The underlying [Box] instance.
 * @param rectF Area of the box.
 * @param pageNumber Page the box belongs to.
 * @param color Color of the box.
 * @param icon Optional [IconBox] of the box.
 * @param iconTint Tint color of the icon.
 */
data class BoxModel(
    val box: Box,
    val rectF: RectF,
    val pageNumber: Int,
    val color: Int,
    val icon: IconBox?,
    val iconTint: Int,
)
