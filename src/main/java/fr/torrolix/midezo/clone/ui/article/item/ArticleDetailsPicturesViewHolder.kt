/*
 * Shows a horizontal, page-snapping carousel of an article's pictures. Below it are a legend,
 * credits, and back and forward arrows that follow the picture at rest. Each bind builds a fresh
 * layout manager and inner adapter. It then swaps the previous scroll listener for a new one. When
 * scrolling stops, that listener reads the first visible position and updates the texts and arrows
 * from it. Each picture is loaded through the single-picture holder's size-aware loader.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPicturesDiapoItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPicturesItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsPicturesViewHolder(
    private val binding: ArticleDetailsPicturesItemBinding
): ArticleDetailsViewHolder(binding) {

    /**
     * Created lazily once per holder and reused on later binds, so a single snap helper serves
     * this carousel.
     */
    private val pagerSnapHelper by lazy { PagerSnapHelper() }

    /**
     * The scroll listener of the last bind, removed on the next one, so that only the bound
     * pictures drive the legend, credits and arrows.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * One page of the carousel, holding just an image view.
     */
    class ArticleDetailsDiapoViewHolder private constructor(
        val binding: ArticleDetailsPicturesDiapoItemBinding
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * Inflates without attaching, so the RecyclerView adds the view itself.
         */
        constructor(parent: ViewGroup) : this(
            ArticleDetailsPicturesDiapoItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        fun bind(picture: PictureEntity) {
            with(binding.pictureImageView) {
                post {
                    ArticleDetailsPictureViewHolder.loadPictureIfMeasured(this, picture)
                }
            }
        }
    }

    /**
     * Inner adapter holding the carousel pictures in order.
     */
    class ArticleDetailsPictureAdapter : RecyclerView.Adapter<ArticleDetailsDiapoViewHolder>() {
        private var pictures: List<PictureEntity> = emptyList()

        override fun getItemCount(): Int {
            return pictures.size
        }

        /**
         * Only swaps the list and sends no change notification. The bind in this file calls it
         * before the adapter is attached, so the RecyclerView reads the new list when attached.
         */
        fun replaceAll(pictures: List<PictureEntity>) {
            this.pictures = pictures
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleDetailsDiapoViewHolder {
            return ArticleDetailsDiapoViewHolder(parent)
        }

        override fun onBindViewHolder(holder: ArticleDetailsDiapoViewHolder, position: Int) {
            holder.bind(pictures[position])
        }
    }

    override fun bind(blockWrapper: ArticleBlockFactory.BlockWrapper<*>) {
        with(blockWrapper as? ArticleBlockFactory.BlockWrapper.Pictures ?: return) {
            // A Pictures wrapper without data leaves the views unchanged.
            if (data == null) return@with
            with(binding.carouselRecyclerView) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                pagerSnapHelper.attachToRecyclerView(this)
                val pictureAdapter = ArticleDetailsPictureAdapter(
                ).apply {
                    replaceAll(data)
                }
                adapter = pictureAdapter
                // Without removing it, listeners from earlier binds would stay attached and update
                // the texts from their own, older picture lists.
                scrollListener?.let { removeOnScrollListener(it) }
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Because of the page snapping, the first visible item at rest is the
                            // page shown. If no item is visible, the position is -1: getOrNull
                            // skips the text update, and the back arrow hides.
                            val firstVisiblePosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            data.getOrNull(firstVisiblePosition)?.let {
                                binding.descriptionTextView.text = it.legend
                                binding.creditsTextView.text = it.credits
                            }
                            with(binding.backButton) {
                                isVisible = firstVisiblePosition > 0
                            }
                            with(binding.forwardButton) {
                                // With 3 pictures at position 2, this evaluates 2 < 2, which is
                                // false, so the forward arrow hides, while 2 > 0 keeps the back
                                // arrow shown.
                                isVisible = firstVisiblePosition < data.size - 1
                            }
                        }
                    }
                }.also { scrollListener = it })
            }
            // Sets the state for the first page, since the listener only runs after a scroll
            // settles. Forward shows only when there are at least two pictures.
            binding.backButton.isVisible = false
            binding.forwardButton.isVisible = data.size > 1
            binding.descriptionTextView.text = data[0].legend
            binding.creditsTextView.text = data[0].credits
            // Back jumps straight to the first picture rather than stepping one page.
            binding.backButton.setOnClickListener {
                binding.carouselRecyclerView.smoothScrollToPosition(0)
            }
            binding.forwardButton.setOnClickListener {
                // Forward jumps straight to the last picture. The listener then updates the texts
                // and arrows once the scroll goes idle.
                binding.carouselRecyclerView.smoothScrollToPosition(data.size - 1)
            }
        }
    }
}
