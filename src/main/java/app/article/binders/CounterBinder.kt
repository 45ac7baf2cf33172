/*
 * Binds an article's counter header. The constructor wires the action button and first image to
 * the two listeners once, while bind updates the count label and title on every rebind.
 */
package app.article.binders

import android.view.View
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.detail.ArticleDetailActions.LoginPromptOpener
import app.article.detail.ArticleDetailActions.FentenoOpener
import app.ui.binding2.AppBarBinding
import app.ui3.TextIconHelper
import fr.torrolix.midezo.clone.R

internal class CounterBinder(
    private val holder: AppBarBinding,
    private val listener: FentenoOpener,
    val secondaryListener: LoginPromptOpener
) : BaseViewHolder(holder) {

    init {
        // Posting defers BinderRunnable to the view's message queue, so it runs after construction
        // rather than inside it.
        holder.root.post(BinderRunnable(this, 0))
        holder.actionButton.setOnClickListener { listener.invoke() }
        // ClickHandler key 0 calls secondaryListener, which is why that property is not private.
        holder.imageOne.setOnClickListener(ClickHandler(this, 0))
    }

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.Counter)?.also {
            holder.imageTwo.run {
                // A null count hides the label; a count of 12 shows it with "12" formatted into
                // the resource string.
                it.count?.run {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.article_gallery_count, this.toString())
                } ?: run {
                    visibility = View.GONE
                }
            }
        }
        // The title is set for every item, even when the item is not a Counter.
        holder.titleText.run {
            text = context.getString(R.string.article_counter_title)
            TextIconHelper.addIconPrefix(this)
        }
    }
}
