/*
 * Shows a list of PictureEntity items as a horizontal, snapping gallery with a legend, credits and
 * back and forward arrows. bind builds a fresh layout manager, PictureAdapter and ScrollListener
 * around the same picture list. The adapter fills each page, and the listener re-syncs the texts
 * and arrows from the first visible position whenever scrolling stops. PictureViewHolder inflates
 * one page per item.
 */
package app.article.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.A_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ArticleBlockAdapter
import app.media.PictureBindTask
import app.ui.binding2.ConstraintSwitchBinding
import app.ui.binding2.PictureGalleryBinding
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.utils.PrioritySwipeRecyclerView

class PictureGalleryViewHolder(val binding: PictureGalleryBinding) : BaseViewHolder(binding) {
	/**
	 * Lazy so one instance is made on the first bind and reused by every later bind of this
	 * holder.
	 */
	val snapHelper = lazy { A_2() }

	override fun bind(articleItem: ArticleBlockAdapter.ArticleItem<*>) {
		// Items other than PictureGallery give null, and bind then changes nothing.
		val entity = (articleItem as? ArticleBlockAdapter.ArticleItem.PictureGallery)?.value as List<PictureEntity>?
		if (entity != null) {
			val recycler = binding.pictureList
			recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
			snapHelper.value.a(recycler)
			val adapter = PictureAdapter()
			adapter.pictures = emptyList()
			adapter.pictures = entity
			recycler.adapter = adapter
			recycler.j(ScrollListener(recycler, entity, this))
			// The initial state is the first picture: no back arrow, and a forward arrow only when
			// there are at least two pictures.
			binding.backButton.visibility = View.GONE
			binding.forwardButton.visibility = if (entity.size > 1) View.VISIBLE else View.GONE
			// Assumes a non-empty list; an empty one makes entity[0] throw.
			binding.legendView.text = entity[0].legend
			binding.creditsView.text = entity[0].credits
			binding.backButton.setOnClickListener(ActionClickListener(this, 0))
			binding.forwardButton.setOnClickListener(ActionClickListener2(this, 0))
		}
	}

	// Updates the texts and arrow buttons once the gallery stops scrolling
	class ScrollListener(val recycler: PrioritySwipeRecyclerView, val pictures: List<PictureEntity>, val holder: PictureGalleryViewHolder) : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				val layoutManager = recycler.layoutManager as LinearLayoutManager
				// Position -1, when nothing is visible, matches no picture, so the texts stay as
				// they were while the arrows are still updated.
				val centerPosition = layoutManager.findFirstVisibleItemPosition()
				val entity = pictures.getOrNull(centerPosition)
				val binding = holder.binding
				if (entity != null) {
					binding.legendView.text = entity.legend
					binding.creditsView.text = entity.credits
				}
				// Example with three pictures at position 2: back shows, and forward hides since 2
				// is not below 2.
				binding.backButton.visibility = if (centerPosition > 0) View.VISIBLE else View.GONE
				binding.forwardButton.visibility = if (centerPosition < pictures.size - 1) View.VISIBLE else View.GONE
			}
		}
	}

	class PictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		/**
		 * Set in bind before the adapter is attached, so getItemCount never reads it
		 * uninitialised.
		 */
		lateinit var pictures: List<PictureEntity>

		override fun getItemCount(): Int {
			return pictures.size
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			holder as PictureViewHolder
			val picture = pictures[position]
			val imageView = holder.binding.contentView
			// Posted to the image view so the binding runs later on its message queue, not inside
			// onBindViewHolder.
			imageView.post(PictureBindTask(1, imageView, picture))
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return PictureViewHolder(parent)
		}
	}

	class PictureViewHolder private constructor(val binding: ConstraintSwitchBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
		constructor(parent: ViewGroup) : this(createBinding(parent))

		companion object {
			private fun createBinding(parent: ViewGroup): ConstraintSwitchBinding {
				val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_fullscreen_picture_content, parent, false)
				val contentView = rootView.findViewById<ImageView?>(R.id.contentView)
				if (contentView != null) {
					return ConstraintSwitchBinding(rootView as ConstraintLayout, contentView, 0)
				}
				// A layout without contentView fails at once, naming the missing resource.
				throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.contentView)))
			}
		}
	}
}
