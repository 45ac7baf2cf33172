/*
 * Shows a single article picture with its alt text, legend and credits. Image loading waits until
 * the image view has real dimensions, so the requested URL matches the displayed size. The
 * companion's loader is also reused by the carousel holder.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.widget.ImageView
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPictureItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.utils.ImageViewUtils
import fr.torrolix.midezo.clone.utils.PictureEntityUtils

class ArticleDetailsPictureViewHolder(
    private val binding: ArticleDetailsPictureItemBinding
): ArticleDetailsViewHolder(binding) {

    override fun bind(blockWrapper: ArticleBlockFactory.BlockWrapper<*>) {
        with(blockWrapper as? ArticleBlockFactory.BlockWrapper.Picture ?: return) {
            // A Picture wrapper without data leaves the views unchanged.
            if (data == null) return@with
            with (binding.pictureImageView) {
                // Posting runs the load after the pending layout pass, so the view's width and
                // height are usually set. The boolean result is not used here.
                post {
                    loadPictureIfMeasured(this, data)
                }
                contentDescription = data.alt
            }
            binding.descriptionTextView.text = data.legend
            binding.creditsTextView.text = data.credits
        }
    }

    companion object {

        /**
         * Loads the picture's URL for the view's current pixel size and returns whether it did. If
         * either dimension is still 0 (for example 0×300), nothing is loaded and the method
         * returns false. No retry happens here.
         */
        fun loadPictureIfMeasured(pictureImageView: ImageView, picture: PictureEntity): Boolean {
            if (pictureImageView.width != 0 && pictureImageView.height != 0) {
                ImageViewUtils.loadAndSetImage(
                    imageView = pictureImageView,
                    imageUrl = with(PictureEntityUtils) {
                        picture.getUrlSafely(
                            width = pictureImageView.width,
                            height = pictureImageView.height
                        )
                    },
                    radiusSize = R.dimen.radius_smaller
                )
                return true
            } else {
                return false
            }
        }
    }
}
