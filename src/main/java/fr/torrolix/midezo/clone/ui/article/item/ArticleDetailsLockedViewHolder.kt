/*
 * Shows the paywall block that closes a locked article, with subscribe and login actions and an
 * optional locked-percentage line. The click callbacks are wired once at construction. Bind only
 * refreshes the texts.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.View
import android.view.ViewGroup
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsLockedItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.utils.TextViewUtils

class ArticleDetailsLockedViewHolder(
    private val binding: ArticleDetailsLockedItemBinding,
    private val onSubscribeClicked: () -> Unit,
    private val onLoginClicked: () -> Unit
): ArticleDetailsViewHolder(binding) {

    companion object {
        /**
         * Divisor of the row's own height used for the negative top margin. With 2, a 400 px row
         * is pulled up by 200 px.
         */
        const val overlapRatio = 2
    }

    /**
     * Wiring here, not in bind, means each holder sets its margin and listeners once, however
     * often it is rebound.
     */
    init {
        // Negative top margin so the view overlaps by 1/overlapRatio of its height
        binding.root.post {
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = -(binding.root.height / overlapRatio)
                // Reassigning layoutParams makes the view apply the changed margin.
                binding.root.layoutParams = it
            }
        }
        binding.subscribeButton.setOnClickListener {
            onSubscribeClicked()
        }
        binding.loginTextView.setOnClickListener {
            onLoginClicked()
        }
    }

    override fun bind(blockWrapper: ArticleBlockFactory.BlockWrapper<*>) {
        (blockWrapper as? ArticleBlockFactory.BlockWrapper.Locked)?.let {
            with(binding.percentageLockedTextView) {
                // With a null percentage the line is hidden, so a recycled holder does not keep an
                // old value.
                if (it.percentageLocked != null) {
                    visibility = View.VISIBLE
                    text = context.getString(
                        R.string.article_locked_percentage,
                        it.percentageLocked.toString()
                    )
                } else {
                    visibility = View.GONE
                }
            }
        }
        // The title is set on every bind, whatever kind of wrapper arrives.
        with(binding.titleTextView) {
            text = context.getString(R.string.article_locked_message)
            with(TextViewUtils) { addSubscribedOnlyIcon() }
        }
    }
}
