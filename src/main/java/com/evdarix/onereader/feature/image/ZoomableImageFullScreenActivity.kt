package com.evdarix.onereader.feature.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.slideshow.ui.ZoomableImageLoadListener
import app.ui.binding.ZoomBinding
import com.bumptech.glide.Glide
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.zoom.view.ZoomView

/**
 * One picture of an article on the whole screen, zoomable ("oneReaderImageUrl"). The picture
 * arrives through the shared-element transition "oneReaderImageTransition", which waits until the
 * picture is loaded (or failed); the close button goes back.
 */
class ZoomableImageFullScreenActivity : AppCompatActivity() {

    /** The zoom view's binding, once the screen is built. */
    var binding: ZoomBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zoomable_image_full_screen_activity)
        val root = requireViewById<ConstraintLayout>(R.id.zoomable_image)
        val holder = ZoomBinding(root, root.requireViewById<ZoomView>(R.id.image_view_2))
        binding = holder
        holder.zoomView.transitionName = "oneReaderImageTransition"
        requireViewById<View>(R.id.zoomable_image_close).setOnClickListener { onBackPressed() }
        postponeEnterTransition()
        Glide.with(this)
            .asBitmap()
            .load(intent.getStringExtra("oneReaderImageUrl"))
            .listener(ZoomableImageLoadListener(this))
            .submit()
    }

    /** Shows the loaded picture, then lets the postponed transition run once it is laid out. */
    fun onImageLoadedList(bitmap: Bitmap) {
        val holder = binding ?: return
        holder.zoomView.setImageBitmap(bitmap)
        val view = holder.zoomView
        if (!view.isLaidOut || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                    v.removeOnLayoutChangeListener(this)
                    startPostponedEnterTransition()
                }
            })
        } else {
            startPostponedEnterTransition()
        }
    }
}
