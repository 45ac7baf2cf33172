/*
 * Binds a sponsor row, with a picture and a label name, from a SponsorEntity. The picture is
 * loaded by posting a SponsorPictureTask that is given the image view, the picture and this
 * holder. The picture's alt text is used as the content description.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.View
import com.midezo.kmm.logic.sponsor.SponsorEntity
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSponsorItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory

class ArticleDetailsSponsorViewHolder(val binding : ArticleDetailsSponsorItemBinding) : ArticleDetailsViewHolder(binding) {

    companion object {
        const val VISIBLE = View.VISIBLE
    }

    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>)  {
        (wrapper as? ArticleBlockFactory.BlockWrapper.Sponsor)?.apply {
            (data as SponsorEntity?)?.apply {
                val wholeImageView = binding.sponsorImageView
                // With no picture, the image view is set to GONE. With a picture, it is made
                // visible again, which restores it on a recycled holder.
                this.picture?.run {
                    wholeImageView.post(SponsorPictureTask(wholeImageView,this, this@ArticleDetailsSponsorViewHolder))
                    wholeImageView.contentDescription = this.alt
                    wholeImageView.visibility = VISIBLE
                } ?: run {
                    wholeImageView.visibility = View.GONE
                }
                // The label is set whether or not a picture exists.
                binding.nameTextView.text = this.label
            }
        }
    }
}
