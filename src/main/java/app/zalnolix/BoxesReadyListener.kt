/*
 * Moves the finished box list onto the UI thread by posting a BoxOverlayAction for the holder.
 */
package app.zalnolix

import com.evdarix.onereader.utils.runOnUiThread
import reader.boxmodel.BoxModel

class BoxesReadyListener(
    private val holder: ZoomPageViewHolder
) : (List<BoxModel>) -> Unit {

    override fun invoke(rects: List<BoxModel>) {
        runOnUiThread(BoxOverlayAction(holder, rects))
    }
}
