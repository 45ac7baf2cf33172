/*
 * Binds a small video or podcast article row from the ArticleVideo wrapper and wires row, topic,
 * sponsor and bookmark clicks to the callbacks passed in by the adapter. The background follows
 * the block theme. A sponsor replaces the bookmark checkbox and topic with a sponsor label. Most
 * visibilities are set both ways, so a recycled holder drops the previous article's badges and
 * icons.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleSmallVideoItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.TextViewUtils

class UniverseSmallArticleVideoViewHolder(
    val binding: ArticleSmallVideoItemBinding,
    val onArticleClicked: (ArticleEntity) -> Unit,
    val onArticleTopicClicked: (TopicEntity) -> Unit,
    val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    val onSponsorClicked: (SponsorEntity) -> Unit,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        val data = (wrapper as? UniverseBlockAdapter.BlockWrapper.ArticleVideo)?.data ?: return
        // Both casts target the same wrapper, and a null bookmark also ends bind before any view
        // is touched.
        val bookmark = (wrapper as? UniverseBlockAdapter.BlockWrapper.ArticleVideo)?.bookmark ?: return
        val article = data.article
        val sponsor = article.sponsor
        binding.root.apply {
            val backgroundColor = when(data.theme) {
                UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> R.color.universeTopicBackgroundHighlight
                // Under NONE, only a sponsor of type DEFAULT tints the row; any other sponsor, or
                // none, leaves it transparent.
                UniverseBlockEntity.ArticlesContainer.Theme.NONE -> if (sponsor?.type == SponsorEntity.SponsorType.DEFAULT) R.color.primary_lighter else R.color.transparent
            }
            setBackgroundColor(context.getColor(backgroundColor))
            setOnClickListener { onArticleClicked(article) }
        }
        // A LIVE article whose liveStatus is null gets no live badge.
        val isLive = article.type == ArticleEntity.ArticleType.LIVE && article.liveStatus != null
        binding.articleLiveTextView.isVisible = isLive
        binding.articleBreakingNewsTextView.isVisible = article.breakingNews
        binding.articleThumbnail.post { ThumbnailLoader.load(article.picture, binding.articleThumbnail) }

        if (sponsor != null) {
            binding.articleSmallSponsored.isVisible = true
            binding.articleBookmarkCheckbox.isVisible = false
            binding.articleSmallSponsorLayout.isVisible = true
            binding.articleSmallSponsorName.text = sponsor.label
            binding.articleSmallSponsorLayout.setOnClickListener { onSponsorClicked(sponsor) }
        } else {
            binding.articleSmallSponsored.isVisible = false
            binding.articleBookmarkCheckbox.isVisible = true
            binding.articleSmallSponsorLayout.isVisible = false
        }

        // The icon shows only for an article that has a picture and whose type is VIDEO or
        // PODCAST. For example, a VIDEO without a picture hides the icon.
        val mediaTypeDrawable = if (article.picture != null) when {
            article.type == ArticleEntity.ArticleType.VIDEO -> R.drawable.ic_video
            article.type == ArticleEntity.ArticleType.PODCAST -> R.drawable.ic_podcast
            else -> null
        } else null
        if (mediaTypeDrawable != null) binding.articleMediaType.setImageResource(mediaTypeDrawable)
        binding.articleMediaType.isVisible = mediaTypeDrawable != null

        binding.articleTitleTextView.text = article.title
        // The subscriber-only icon is added to the title only when the article is not free.
        if (!article.free) with(TextViewUtils) { binding.articleTitleTextView.addSubscribedOnlyIcon() }
        binding.articleTopicTextView.isGone = sponsor != null || article.topics.isEmpty()
        binding.articleTopicTextView.text = article.topics.firstOrNull()?.name ?: ""
        // The handler calls first(), which throws on an empty list, but with no topics the view is
        // gone and cannot be clicked.
        binding.articleTopicTextView.setOnClickListener { onArticleTopicClicked(article.topics.first()) }

        binding.articleBookmarkCheckbox.isChecked = bookmark
        binding.articleBookmarkCheckbox.contentDescription = binding.root.context.getString(if (bookmark) R.string.unbookmark else R.string.bookmark, article.title)
        // Keeps the accessibility description in step with each toggle, using this article's
        // title.
        binding.articleBookmarkCheckbox.setOnCheckedChangeListener { button, checked ->
            button.contentDescription = button.context.getString(if (checked) R.string.unbookmark else R.string.bookmark, article.title)
        }
        // The toggle itself only changes the description; the bookmark change goes through
        // onArticleBookmarkClicked.
        binding.articleBookmarkCheckbox.setOnClickListener { onArticleBookmarkClicked(article) }
    }
}
