/*
 * A function object that replaces the box overlay of a zoom page and asks for a redraw, then
 * schedules a delayed ZoomRefreshOrCursorNext. The debug-box flag falls back to false when there
 * is no repository or no settings.
 */
package app.zalnolix

import com.evdarix.onereader.R
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.utils.runOnUiThread
import reader.boxmodel.BoxModel
import java.util.Timer
import kotlin.concurrent.schedule

class BoxOverlayAction(
    val holder: ZoomPageViewHolder,
    val boxes: List<BoxModel>
) : (() -> Unit) {
    override fun invoke() {
        with(holder.binding.zoomView) {
            // Every BoxZoomRenderer already present is removed before the new one, built from
            // boxes, is added.
            renderers
                .filterIsInstance<BoxZoomRenderer>()
                .forEach {
                    removeRenderer(it)
                }
            val boxRenderer = BoxZoomRenderer(
                boxes,
                secondPage,
                assetsRepository?.readerSettings?.debugBoxes ?: false,
                context.resources.getDimension(R.dimen.box_overlay_horizontal_padding)
            )
            rendererList.add(boxRenderer)
            postInvalidate()
        }

        val timer = Timer()
        // Each call starts a new Timer thread that, after 100 ms, has the UI thread show the boxes.
        timer.schedule(100) { runOnUiThread { ZoomRefreshOrCursorNext(holder, 0).invoke() } }
    }
}
