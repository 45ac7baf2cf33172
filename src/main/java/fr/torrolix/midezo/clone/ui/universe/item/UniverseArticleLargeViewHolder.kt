/*
 * Renders one large-picture article row of a universe block list from an ArticleLargePicture
 * wrapper and ignores any other wrapper kind. bind reads the wrapper's layout, theme, article,
 * index and bookmark flag. From these it picks the background and divider colours, the order
 * number, the sponsor banners, which of two thumbnail views gets the picture, the media icon, the
 * title, the topic, the live badges and the bookmark state. Most view states are set again on
 * every call, so a recycled holder does not keep values from a previous article. User taps are
 * passed to the four constructor callbacks with the bound article, topic or sponsor.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleLargeItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.TextViewUtils
import kotlin.collections.firstOrNull

/**
 * bind may run again on the same instance with a different wrapper, so click listeners are
 * replaced on each call rather than added once.
 */
class UniverseArticleLargeViewHolder(
    val binding: ArticleLargeItemBinding,
    val onArticleClicked: (ArticleEntity) -> Unit,
    val onArticleTopicClicked: (TopicEntity) -> Unit,
    val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    val onSponsorClicked: (SponsorEntity) -> Unit
) : UniverseBlockViewHolder(binding) {

    companion object {
        const val LARGE_VIEW_TYPE = 0
    }

    /**
     * When the wrapper is not ArticleLargePicture, this returns before touching any view, so the
     * views keep whatever they last showed.
     */
    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        if (wrapper !is UniverseBlockAdapter.BlockWrapper.ArticleLargePicture) {
            return
        }
        val layout = wrapper.data.layout
        val theme = wrapper.data.theme
        val article = wrapper.data.article
        val context = binding.root.context
        val sponsor = article.sponsor

        binding.root.setOnClickListener { onArticleClicked.invoke(article) }

        // Theme
        binding.root.setBackgroundColor(
            context.getColor(
                when (theme) {
                    // Without a highlight theme, only a DEFAULT-type sponsor tints the row; a
                    // MELODY sponsor or no sponsor leaves the row transparent.
                    UniverseBlockEntity.ArticlesContainer.Theme.NONE ->
                        if (sponsor?.type == SponsorEntity.SponsorType.DEFAULT) {
                            R.color.primary_lighter
                        } else {
                            R.color.transparent
                        }

                    UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> R.color.universeTopicBackgroundHighlight
                }
            )
        )

        // Number
        binding.articleOrderTextView.isVisible =
            layout == UniverseBlockEntity.Article.Layout.ORDERED_BIG_PICTURE
        // The index is written even when the number is hidden; for example, index 3 shows "3". The
        // same ORDERED_BIG_PICTURE test below picks the highlight bookmark drawable and divider
        // colour, and every other layout gets the plain variants.
        binding.articleOrderTextView.text = wrapper.data.index.toString()

        // Theme aware drawables
        if (wrapper.data.layout == UniverseBlockEntity.Article.Layout.ORDERED_BIG_PICTURE) {
            // Bookmark background
            binding.articleBookmarkCheckbox.background = AppCompatResources.getDrawable(
                binding.root.context,
                R.drawable.ic_bookmark_state_highlight
            )
            // Divider
            binding.articleLargeDivider.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.divider_highlight
                )
            )
        } else {
            // Bookmark background
            binding.articleBookmarkCheckbox.background = AppCompatResources.getDrawable(
                binding.root.context,
                R.drawable.ic_bookmark_state
            )
            // Divider
            binding.articleLargeDivider.setBackgroundColor(
                binding.root.context.getColor(
                    R.color.divider
                )
            )
        }

        // The sponsor type decides which of the topic, the bookmark and the two sponsor banners
        // are shown. DEFAULT hides the topic and the bookmark and shows the sponsor label in a
        // tappable layout.
        when (sponsor?.type) {
            null -> {
                // Without sponsor
                binding.articleLargeSponsoredDefault.isVisible = false
                binding.articleTopicTextView.isVisible = true
                binding.articleBookmarkCheckbox.isVisible = true
                binding.articleLargeSponsoredMelody.isVisible = false
                binding.articleLargeSponsorDefaultLayout.isVisible = false
            }

            SponsorEntity.SponsorType.DEFAULT -> {
                // With default sponsor
                binding.articleTopicTextView.isVisible = false
                binding.articleBookmarkCheckbox.isVisible = false
                binding.articleLargeSponsoredDefault.isVisible = true
                binding.articleLargeSponsoredMelody.isVisible = false
                binding.articleLargeSponsorDefaultLayout.isVisible = true

                // Sponsor name
                binding.articleLargeSponsorName.text = sponsor.label

                // Sponsor clicked
                binding.articleLargeSponsorDefaultLayout.setOnClickListener {
                    // Inside this branch sponsor is known to be non-null, because its type matched
                    // DEFAULT.
                    onSponsorClicked.invoke(sponsor)
                }
            }

            SponsorEntity.SponsorType.MELODY -> {
                // With melody sponsor
                binding.articleTopicTextView.isVisible = true
                binding.articleBookmarkCheckbox.isVisible = true
                binding.articleLargeSponsoredDefault.isVisible = false
                // The topic visibility set in this branch is overwritten later by the topic rule,
                // which requires no sponsor, so with a MELODY sponsor the topic ends up hidden.
                binding.articleLargeSponsoredMelody.isVisible = true
                binding.articleLargeSponsorDefaultLayout.isVisible = false
            }
        }

        // Layout based thumbnail
        when (layout) {
            UniverseBlockEntity.Article.Layout.TALL_PICTURE -> {
                // TALL_PICTURE uses the tall view, and every other layout, ORDERED_BIG_PICTURE
                // included, uses the large one. The load is posted to the view's message queue
                // instead of running inline, so it runs on the UI thread after the current bind
                // has finished.
                binding.articleTallThumbnail.post {
                    ProtectedImageLoader.protectedLoad(
                        binding.articleTallThumbnail,
                        article,
                        UIArticleHelper.Thumbnail.LARGE
                    )
                }
                binding.articleTallThumbnail.isVisible = true
                binding.articleLargeThumbnail.isVisible = false
            }

            else -> {
                binding.articleLargeThumbnail.post {
                    ProtectedImageLoader.protectedLoad(
                        binding.articleLargeThumbnail,
                        article,
                        UIArticleHelper.Thumbnail.LARGE
                    )
                }
                binding.articleTallThumbnail.isVisible = false
                binding.articleLargeThumbnail.isVisible = true
            }
        }

        // Media type (video, podcast)
        val mediaType = when {
            // No media type is displayed if the article is of type 'video' or 'podcast' but has no picture
            article.picture == null -> null
            // Only 'video' and 'podcast' types should display their respective icons
            article.type == ArticleEntity.ArticleType.VIDEO -> R.drawable.ic_video
            // The picture check comes first, so a VIDEO or PODCAST article without a picture gets
            // no icon.
            article.type == ArticleEntity.ArticleType.PODCAST -> R.drawable.ic_podcast
            // For all other types, do not show a media type icon
            else -> null
        }

        // The image is set only for a non-null resource; otherwise the view is hidden and keeps
        // its previous drawable.
        if (mediaType != null) {
            binding.articleMediaType.setImageResource(mediaType)
        }
        binding.articleMediaType.isVisible = mediaType != null

        // Title (add 'subscribed only' tag if needed)
        binding.articleTitleTextView.text = article.title
        // The subscribed-only icon is added after the title text is set, and only when the article
        // is not free.
        if (!article.free) {
            with(TextViewUtils) { binding.articleTitleTextView.addSubscribedOnlyIcon() }
        }

        // Topic
        binding.articleTopicTextView.isVisible = sponsor == null && article.topics.isNotEmpty()
        // The topic is visible only when there is no sponsor and at least one topic; with two
        // topics, the first one's name is shown. An empty list gives empty text and a hidden view,
        // so the first() in the click listener is reached only when a topic exists.
        binding.articleTopicTextView.text = article.topics.firstOrNull()?.name ?: ""
        binding.articleTopicTextView.setOnClickListener {
            onArticleTopicClicked.invoke(article.topics.first())
        }

        // Live (type)
        binding.articleLiveTextView.isVisible =
            article.type == ArticleEntity.ArticleType.LIVE && (article.liveStatus != null)

        // Live breaking news (type)
        binding.articleBreakingNewsTextView.isVisible = article.breakingNews

        // Bookmark
        binding.articleBookmarkCheckbox.isChecked = wrapper.bookmark
        // The content description follows the stored bookmark flag. It is set after isChecked, so
        // any description written by a listener left from an earlier bind is replaced with this
        // article's wording.
        binding.articleBookmarkCheckbox.contentDescription = binding.root.context.getString(
            if (wrapper.bookmark) R.string.unbookmark else R.string.bookmark,
            article.title
        )
        // Later toggles keep the description in step with the checked state, using this article's
        // title as the format argument.
        binding.articleBookmarkCheckbox.setOnCheckedChangeListener { button, isChecked ->
            button.contentDescription = button.context.getString(if (isChecked) R.string.unbookmark else R.string.bookmark, article.title)
        }

        // The callback receives only the article; the checkbox's new checked state is not passed
        // to it.
        binding.articleBookmarkCheckbox.setOnClickListener {
            onArticleBookmarkClicked.invoke(article)
        }
    }
}
