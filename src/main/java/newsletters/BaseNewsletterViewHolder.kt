/*
 * Common base for newsletter list view holders; each subclass binds one adapter item.
 */
package newsletters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import newsletters.ui.NewslettersAdapter

abstract class BaseNewsletterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: NewslettersAdapter.NewsletterItem<*>)
}
