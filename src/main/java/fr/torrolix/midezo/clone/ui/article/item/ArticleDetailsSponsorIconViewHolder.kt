/*
 * Shows a sponsor's icon in the article details list. When the sponsor entity has a picture, a
 * SponsorIconPictureTask is posted to the image view with a reference to this holder, and the alt
 * text becomes the content description. Otherwise the view is removed from the layout.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.View
import com.midezo.kmm.logic.sponsor.SponsorEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSponsorIconItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsSponsorIconViewHolder(val binding: ArticleDetailsSponsorIconItemBinding) : ArticleDetailsViewHolder(binding) {

    companion object {
        /**
         * Holds the same value as View.VISIBLE, fixed at compile time.
         */
        const val VISIBLE = View.VISIBLE
    }

    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        (wrapper as? ArticleBlockFactory.BlockWrapper.SponsorIcon)?.apply {
            (data as SponsorEntity?)?.apply {
                val wholeImageView = binding.articleSponsorIcon
                // GONE, not INVISIBLE, is used when there is no picture, so the empty icon takes
                // no space. Non-SponsorIcon wrappers and null data leave the view unchanged.
                this.picture?.run {
                    wholeImageView.post(SponsorIconPictureTask(wholeImageView, this, this@ArticleDetailsSponsorIconViewHolder))
                    wholeImageView.contentDescription = this.alt
                    wholeImageView.visibility = VISIBLE
                } ?: run {
                    wholeImageView.visibility = View.GONE
                }
            }
        }
    }
}
