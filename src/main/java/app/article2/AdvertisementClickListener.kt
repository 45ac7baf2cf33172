/*
 * Handles taps on the advertisement container: they are ignored while the image is zoomed, and
 * otherwise toggle navigation and re-lay out the image with an animated transition.
 */
package app.article2

import android.view.View
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView

class AdvertisementClickListener(
    val owner: ArticlesPageAdvertisementViewHolder, 
    val model: ArticlesPageAdvertisementModel,
    val zoomView: ZoomView
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (zoomView.scale != 1f) {
            return
        }
        model.onToggleNavListener?.invoke(null)
        // This is read after the toggle, so the new layout matches the new navigation state.
        val isNavVisible = model.isNavVisible?.invoke() == true
        owner.applyZoomLayout(zoomView, isNavVisible, sync = true)
    }
}
