package app.slideshow.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.image.SlideShowActivity

/**
 * Scroll listener for the slideshow [androidx.recyclerview.widget.RecyclerView].
 *
 * Whenever scrolling stops, shows the image at the first visible position
 * if that position lies within the image list.
 *
 * @property activity the [SlideShowActivity] used to show the image
 */
class SlideShowScrollListener(
    private val activity: SlideShowActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Throws if the RecyclerView uses any other layout manager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val imagePosition: Int? = layoutManager.findFirstVisibleItemPosition().let { position ->
                when {
                    // Covers NO_POSITION (-1) when no item is visible.
                    position < 0 -> null
                    // Positions outside imageList are ignored, so the adapter may hold more items
                    // than images.
                    position >= activity.imageList.size -> null
                    else -> position
                }
            }
            imagePosition?.let { activity.showImageAt(it) }
        }
    }
}
