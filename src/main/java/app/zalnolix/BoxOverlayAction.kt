package app.zalnolix

import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import java.util.Timer

class BoxOverlayAction(
    val holder: ZoomPageViewHolder,
    val boxes: List<BaseBox>
) : (() -> Unit) {
    override fun invoke() {
        with(holder.binding.zoomView) {
            // Existing box renderers are removed first so that repeated calls never stack
            // duplicate overlays.
            renderers
                .filterIsInstance<BoxZoomRenderer>()
                .forEach {
                    this.a(it)
                }
            val boxRenderer = BoxZoomRenderer(
                boxes,
                k,
                h?.isPro() ?: false,
                context.resources.getDimension(R.dimen.box_overlay_horizontal_padding)
            )
            g.add(boxRenderer)
            postInvalidate()
        }

        val timer = Timer()
        // Each call starts a new Timer thread that runs the toggle after 100 ms.
        timer.schedule(OverlayVisibilityToggle(holder), 100)
    }
}
