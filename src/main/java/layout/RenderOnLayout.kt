package layout

import android.view.View
import com.evdarix.onereader.feature.zoom.RalvaVelView

/**
 * Renders the page once the view is laid out, then stops listening.
 */
class RenderOnLayout(private val zoomView: RalvaVelView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        zoomView.refreshScaleAndPages()
    }
}
