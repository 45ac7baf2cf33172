/*
 * Binds a sponsor item. It shows the sponsor's picture when present, handing the loading to an
 * ImageTaskRunnable posted on the image view, and always sets the name text.
 */
package app.article.binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.ConstraintPairBinding
import app.article.ArticleBlockAdapter.ArticleItem

// region Sponsor
class SponsorViewHolder2(val binding: ConstraintPairBinding) : BaseViewHolder(binding) {

    override fun bind(wrapper: ArticleItem<*>) {
        (wrapper as? ArticleItem.Sponsor)?.value?.let { entity ->
            with(entity) {
                (binding.view1 as ImageView).let { img ->
                    val image = picture
                    if (image != null) {
                        // Posting queues the runnable on the view's message queue, so it runs
                        // after bind returns rather than inside it.
                        img.post(ImageTaskRunnable(img, image, this@SponsorViewHolder2, 0))
                        img.visibility = View.VISIBLE
                        img.contentDescription = image.description
                    } else {
                        // Without a picture the image is hidden with GONE, so it takes no layout
                        // space.
                        img.visibility = View.GONE
                    }
                }
                (binding.view as TextView).text = name
            }
        }
    }
}
// endregion
