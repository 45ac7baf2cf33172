/*
 * RecyclerView adapter that shows each slideshow image in a zoomable view. Binding starts a Glide
 * bitmap load whose result BitmapLoadListener pushes into the holder, and pendingLoads keeps the
 * latest load per holder so a rebind can cancel it. Attaching wires drag tracking to the
 * RecyclerView, and detaching resets the zoom.
 */
package app.slideshow2

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ZoomBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.SlideShowImage
import com.evdarix.onereader.feature.zoom.view.ZoomView
import app.ui.inflate.ViewInflater
import views.ViewFinder
import zoom.touch.ZoomEdgeTracker

class SlideShowAdapter(
    val recyclerView: RecyclerView,
    val images: ArrayList<SlideShowImage>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by holder; the entry is replaced on each bind whose image has a URL.
     */
    private val pendingLoads = HashMap<RecyclerView.ViewHolder, FutureTarget<Bitmap>>()

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.zoom, parent, false)
        // Fails fast with the resource name if the inflated layout lacks the zoom view.
        val imageView = ViewFinder.findChildViewById<ZoomView>(R.id.image_view_2, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.image_view_2)
            )
        return SlideShowViewHolder(
            ZoomBinding(view as ConstraintLayout, imageView)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val slideShowHolder = holder as SlideShowViewHolder
        // A recycled holder may still be loading an earlier image; clearing that load stops its
        // bitmap from landing over the new one.
        pendingLoads.remove(holder)?.let { previous ->
            if (!previous.isDone) Glide.with(slideShowHolder.itemView).clear(previous)
        }
        images[position].url?.let {
            pendingLoads[holder] = Glide.with(slideShowHolder.itemView)
                .asBitmap()
                .listener(BitmapLoadListener(slideShowHolder))
                .load(it)
                .submit()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as SlideShowViewHolder).binding.zoomView.apply {
            setOnViewDragListener(ZoomEdgeTracker(this, recyclerView))
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as SlideShowViewHolder).apply {
            super.onViewDetachedFromWindow(this)
            // Reset to scale 1 so a reused view does not come back zoomed in.
            binding.zoomView.setScale(1f)
        }
    }
}
