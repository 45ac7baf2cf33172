/*
 * Shows an author block as the localized "by" text followed by the article's author name.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.content.Context
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsAuthorItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper

class ArticleDetailsAuthorViewHolder(
    private val context: Context,
    private val binding: ArticleDetailsAuthorItemBinding
) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.Author) return
        // A null payload leaves the text view as it was.
        val data = wrapper.data as ArticleDetailsEntity? ?: return
        // The resource text and the name are joined with a single space.
        val text = "${context.getText(R.string.by)} ${data.author}"
        binding.authorTextView.text = text
    }

}
