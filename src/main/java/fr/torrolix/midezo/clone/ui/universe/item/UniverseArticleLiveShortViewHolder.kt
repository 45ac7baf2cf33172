/*
 * Renders a short live-feed article row from an ArticleLiveShort wrapper and skips other wrapper
 * kinds. Only rows whose layout is LIVE_SHORT show the top margin, the time and the bottom line;
 * the top line also needs the wrapper's isPrecededByLive flag. The title, topic, live badges and
 * bookmark follow the same steps as the large article row, without sponsors or thumbnails.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleLiveShortItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.DateUtils
import fr.torrolix.midezo.clone.utils.TextViewUtils
import kotlin.collections.firstOrNull

class UniverseArticleLiveShortViewHolder(
    val binding: ArticleLiveShortItemBinding,
    val onArticleClicked: (ArticleEntity) -> Unit,
    val onArticleTopicClicked: (TopicEntity) -> Unit,
    val onArticleBookmarkClicked: (ArticleEntity) -> Unit
) : UniverseBlockViewHolder(binding) {

    companion object {
        const val LIVE_SHORT_VIEW_TYPE = 0
    }

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        if (wrapper !is UniverseBlockAdapter.BlockWrapper.ArticleLiveShort) {
            return
        }

        val article = wrapper.data.article
        // Any layout other than LIVE_SHORT makes this false, which hides the margin, the time and
        // both lines.
        val isFirstElement =
            wrapper.data.layout == UniverseBlockEntity.Article.Layout.LIVE_SHORT

        // Direct
        binding.articleDirectTopMargin.isVisible = isFirstElement
        binding.articleTimeTextView.isVisible = isFirstElement
        // Both conditions must hold; a LIVE_SHORT row with isPrecededByLive false shows only the
        // bottom line.
        binding.articleDirectTopLine.isVisible =
            isFirstElement && wrapper.isPrecededByLive
        binding.articleDirectBottomLine.isVisible = isFirstElement

        // Time
        binding.articleTimeTextView.text = (article.creationDate ?: article.updateDate)?.let {
            // The creation date is preferred, then the update date, and "--:--" is shown when both
            // are null. The text is written even when the time view is hidden.
            DateUtils.toFormat(it, DateUtils.DateFormat.TIME)
        } ?: "--:--"

        // Click
        binding.root.setOnClickListener {
            onArticleClicked.invoke(article)
        }

        // Live (type)
        binding.articleLiveTextView.isVisible =
            article.type == ArticleEntity.ArticleType.LIVE && (article.liveStatus != null)

        // Live breaking news  (type)
        binding.articleBreakingNewsTextView.isVisible = article.breakingNews

        // Title (add 'subscribed only' tag if needed)
        binding.articleTitleTextView.text = article.title
        if (!article.free) {
            with(TextViewUtils) { binding.articleTitleTextView.addSubscribedOnlyIcon() }
        }

        // Topic
        binding.articleTopicTextView.isVisible = article.topics.isNotEmpty()
        // Unlike the large row, there is no sponsor check here, so any article with at least one
        // topic shows the first topic's name.
        binding.articleTopicTextView.text = article.topics.firstOrNull()?.name ?: ""
        binding.articleTopicTextView.setOnClickListener {
            onArticleTopicClicked.invoke(article.topics.first())
        }

        // Bookmark
        binding.articleBookmarkCheckbox.isChecked = wrapper.bookmark
        // This is set after isChecked, so a description written by a listener left from an earlier
        // bind is replaced with this article's wording.
        binding.articleBookmarkCheckbox.contentDescription = binding.root.context.getString(
            if (wrapper.bookmark) R.string.unbookmark else R.string.bookmark,
            article.title
        )
        binding.articleBookmarkCheckbox.setOnCheckedChangeListener { button, isChecked ->
            button.contentDescription = button.context.getString(if (isChecked) R.string.unbookmark else R.string.bookmark, article.title)
        }

        // The callback receives only the article, not the checkbox's new checked state.
        binding.articleBookmarkCheckbox.setOnClickListener {
            onArticleBookmarkClicked.invoke(article)
        }
    }
}
