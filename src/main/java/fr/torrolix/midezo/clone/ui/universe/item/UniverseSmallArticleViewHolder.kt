/*
 * Binds a small article row from either a plain Article wrapper or a SmallOrderedArticle wrapper.
 * Shared content and click wiring go to bindArticle. After that, this holder sets the theme
 * background and, depending on the layout, shows either a thumbnail or an order number, with
 * matching bookmark and divider styling.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleSmallItemBinding
import fr.torrolix.midezo.clone.ui.shared.article.bindArticle
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseSmallArticleViewHolder(
    val binding: ArticleSmallItemBinding,
    val onArticleClicked: (ArticleEntity) -> Unit,
    val onArticleTopicClicked: (TopicEntity) -> Unit,
    val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    val onSponsorClicked: (SponsorEntity) -> Unit,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        // Article is tried first, then SmallOrderedArticle; any other wrapper, or a null bookmark,
        // ends bind without touching the views.
        val data = (wrapper as? UniverseBlockAdapter.BlockWrapper.Article)?.data ?: (wrapper as? UniverseBlockAdapter.BlockWrapper.SmallOrderedArticle)?.data ?: return
        val bookmark = (wrapper as? UniverseBlockAdapter.BlockWrapper.Article)?.bookmark ?: (wrapper as? UniverseBlockAdapter.BlockWrapper.SmallOrderedArticle)?.bookmark ?: return
        binding.bindArticle(data.article, bookmark, onArticleClicked, onArticleTopicClicked, onArticleBookmarkClicked, onSponsorClicked)
        binding.root.apply {
            // The theme rule matches the video row: HIGHLIGHT always tints the row, while NONE
            // tints it only for a sponsor of type DEFAULT.
            val backgroundColor = when(data.theme) {
                UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> R.color.universeTopicBackgroundHighlight
                UniverseBlockEntity.ArticlesContainer.Theme.NONE -> if (data.article.sponsor?.type == SponsorEntity.SponsorType.DEFAULT) R.color.primary_lighter else R.color.transparent
            }
            setBackgroundColor(context.getColor(backgroundColor))
        }
        // ORDERED_SMALL_PICTURE swaps the thumbnail for the order number, and every other layout
        // shows the thumbnail and hides the number.
        binding.articleOrderTextView.isVisible = data.layout == UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE
        binding.articleThumbnail.isGone = data.layout == UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE
        // The index text is set even while hidden; index 3, for example, appears as "3" only in
        // the ordered layout.
        binding.articleOrderTextView.text = data.index.toString()
        // Both branches set the checkbox background and the divider colour, so a recycled holder
        // that changes layout gets the matching style.
        if(data.layout == UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE) {
            binding.articleBookmarkCheckbox.background = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_bookmark_state_highlight)
            binding.articleSmallDivider.setBackgroundColor(binding.root.context.getColor(R.color.divider_highlight))
        }
        else {
            binding.articleBookmarkCheckbox.background = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_bookmark_state)
            binding.articleSmallDivider.setBackgroundColor(binding.root.context.getColor(R.color.divider))
        }
    }
}
