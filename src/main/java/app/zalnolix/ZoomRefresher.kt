/*
 * Hands the holder's zoom view a ZoomBoxFilterAnimation through its box renderer.
 */
package app.zalnolix

import app.ralvavel.ZoomBoxFilterAnimation

class ZoomRefresher(private val holder: ZoomPageViewHolder) : () -> Unit {

    override fun invoke() {
        holder.binding.zoomView
            .invokeOnBoxRenderer(ZoomBoxFilterAnimation(holder.binding.zoomView))
    }

}
