/*
 * Hands the holder's zoom view a ZoomScaleAnimation through its box renderer.
 */
package app.zalnolix

import app.ralvavel.ZoomScaleAnimation

class ZoomRefreshTask(
    private val holder: ZoomPageViewHolder
) : () -> Unit {

    override fun invoke() {
        holder.binding.zoomView.invokeOnBoxRenderer(ZoomScaleAnimation(holder.binding.zoomView))
    }


}
