package app.slideshow2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ZoomBinding

/** One picture of the slideshow: a zoom view filling the page. */
class SlideShowViewHolder(val binding: ZoomBinding) : RecyclerView.ViewHolder(binding.root)
