/*
 * Passes clicks to the model's callback along with the holder's parent constraint view; without a
 * callback, nothing happens.
 */
package app.article2

import android.view.View

class ModelClickListener(
    val model: ArticleElement, 
    val holder: ArticleParentIssueViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.onClickListener?.invoke(holder.binding.parentConstraint, model)
    }
}
