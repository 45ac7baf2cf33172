package com.evdarix.onereader.feature.image

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.slideshow.ui.SlideShowScrollListener
import app.slideshow2.SlideShowAdapter
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.SlideShowImage

/**
 * A slideshow box's pictures, one a page: swipe from one to the next, each zoomable, with the
 * slideshow's title and description, the picture's caption and its place ("2 / 5"); the close
 * button goes back to the page.
 */
class SlideShowActivity : AppCompatActivity() {

    /** The pictures the box handed on ("slideShowImageListKey"). */
    val imageList: ArrayList<SlideShowImage> by lazy {
        val images = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra("slideShowImageListKey", SlideShowImage::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getParcelableArrayListExtra("slideShowImageListKey")
        }
        images ?: arrayListOf()
    }

    private val counter by lazy { requireViewById<TextView>(R.id.slide_show_counter) }
    private val caption by lazy { requireViewById<TextView>(R.id.slide_show_caption) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.slide_show_activity)
        requireViewById<TextView>(R.id.slide_show_title).showText(intent.getStringExtra("titleKey"))
        requireViewById<TextView>(R.id.slide_show_description).showText(intent.getStringExtra("descriptionKey"))
        requireViewById<View>(R.id.slide_show_close).setOnClickListener { onBackPressed() }
        val pager = requireViewById<RecyclerView>(R.id.slide_show_pager)
        pager.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = SlideShowAdapter(pager, imageList)
        pager.addOnScrollListener(SlideShowScrollListener(this))
        if (imageList.isNotEmpty()) showImageAt(0)
    }

    /** Shows the caption and the place of the picture at [position]. */
    fun showImageAt(position: Int) {
        counter.text = getString(R.string.slide_show_counter, position + 1, imageList.size)
        caption.showText(imageList[position].caption)
    }

    private fun TextView.showText(value: String?) {
        text = value
        isVisible = !value.isNullOrBlank()
    }
}
