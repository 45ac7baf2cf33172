/*
 * Passes the zoom view's current scale to the holder's zoom-change handler.
 */
package app.zalnolix

class ScaleReporter(private val holder: ZoomPageViewHolder) : () -> Unit {

    override fun invoke() {
        holder.onZoomChanged(holder.binding.zoomView.scale)
    }

}
