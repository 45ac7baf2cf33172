/*
 * Binds an article picture with its alt text, legend and credits. The image request waits until
 * the view has been laid out, so the URL can ask for the exact on-screen size.
 */
package app.article.binders

import android.widget.ImageView
import app.article.ArticleBlockAdapter.ArticleItem
import app.ui.binding2.PictureBinding
import app.ui3.loadImage
import com.midezo.kmm.logic.media.PictureEntity
import fr.torrolix.midezo.clone.R

internal class PictureBinder(private val holder: PictureBinding) : BaseViewHolder(holder) {

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.Picture)?.value?.let { picture ->
            holder.imageView.run {
                // Posting runs after the pending layout pass, when width and height are usually
                // known. The Boolean result is ignored here.
                post { loadPicture(this, picture) }
                contentDescription = picture.alt
            }
            holder.legendView.text = picture.legend
            holder.creditsView.text = picture.credits
        }
    }


    companion object {
        // Returns false while the view has no size yet
        @JvmStatic
        fun loadPicture(view: ImageView, picture: PictureEntity): Boolean =

            if (view.width != 0 && view.height != 0) {
                val width = view.width
                val height = view.height
                // A 300 by 200 view requests urlWithDimensions(300, 200). Negative sizes pass the
                // non-zero check but send a null URL and the placeholder to loadImage.
                loadImage(
                    view, if (width > 0 && height > 0) picture.urlWithDimensions(
                        width, height
                    ) else null, R.drawable.img_article_placeholder_picture
                )
                true
            } else false

    }
}
