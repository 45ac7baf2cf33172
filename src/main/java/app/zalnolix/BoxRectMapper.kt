/*
 * Converts one index's batch of boxes into BoxModel entries in a shared list, then signals the
 * completion counter so it can tell when every request is done.
 */
package app.zalnolix

import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.Box
import reader.boxmodel.BoxModel

class BoxRectMapper(
    private val onComplete: CompletionCounter,
    private val holder: ZoomPageViewHolder,
    private val rects: ArrayList<BoxModel>
) : (List<Box>, Int) -> Unit {

    override fun invoke(boxes: List<Box>, index: Int) {
        // Each rectangle runs from (x, y) to (x + width, y + height), so x=10, y=20, width=30,
        // height=40 gives (10, 20, 40, 60).
        rects.addAll(boxes.map { box ->
            BoxModel(
                box,
                RectF(box.x, box.y, box.x + box.width, box.y + box.height),
                index,
                ContextCompat.getColor(holder.itemView.context, R.color.reader_box_index),
                box.icon,
                ContextCompat.getColor(holder.itemView.context, R.color.reader_box_icon)
            )
        }).also { onComplete() }
    }


}
