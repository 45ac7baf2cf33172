/*
 * Fills one article card from an ArticleEntity. The article's fields decide which views show, and
 * clicks on the card, sponsor area, topic button and bookmark checkbox go to the four callbacks
 * through listener objects. The sponsor type sets both the background color and which of the
 * checkbox, value, link and sponsor content views appear. The bookmark state comes from the
 * caller's checked flag, not from the article.
 */
package ui.shared.article

import androidx.core.view.isVisible
import app.article.binders.TopicClickListener
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import app.ui.binding2.FormBinding
import listeners.ArticleTopicClickListener
import listeners.BookmarkClickListener
import listeners.SponsorClickListener
import newsletters.BookmarkCheckedListener
import app.ui3.TextIconHelper

/**
 * Binds an article card: media icon, title, topic button, bookmark and sponsor views.
 */
fun FormBinding.bind(
    article: ArticleEntity,
    checked: Boolean,
    onArticleClicked: (ArticleEntity) -> Unit,
    onArticleTopicClicked: (TopicEntity) -> Unit,
    onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    onSponsorClicked: (SponsorEntity) -> Unit
) {
    rootView.apply {
        // Listeners are set on each call, replacing any that an earlier bind put on the same
        // views.
        setOnClickListener(TopicClickListener(article, onArticleClicked))

        subtitleView.apply {
            // Shown only for live articles that have an end date, so a live article whose
            // liveEndDate is null keeps it hidden.
            isVisible = article.type == ArticleEntity.ArticleType.LIVE &&
                        article.liveEndDate != null
        }
        titleView.apply {
            isVisible = article.isPremium
        }

        imageView.apply {
            // Loading is posted to the view's message queue, so it runs after bind returns rather
            // than during it.
            post {
                loadArticleThumbUrl(article,
                    withDimensions = false)
            }
        }

        // Background color
        val backgroundColor = if (article.sponsor?.type == SponsorEntity.SponsorType.DEFAULT) {
            context.getColor(R.color.background01)
        } else {
            context.getColor(R.color.background05)
        }
        setBackgroundColor(backgroundColor)

        // Sponsor handling
        when (article.sponsor?.type) {
            // With no sponsor only the bookmark checkbox shows. The DEFAULT sponsor swaps the
            // checkbox for the value view and a clickable content area. Any other sponsor type
            // shows the checkbox plus the link view.
            null -> { // No sponsor
                valueView.isVisible = false
                checkBox.isVisible = true
                linkView.isVisible = false
                contentLayout.isVisible = false
            }
            SponsorEntity.SponsorType.DEFAULT -> { // default sponsor
                valueView.isVisible = true
                checkBox.isVisible = false
                linkView.isVisible = false
                contentLayout.apply {
                    setOnClickListener(SponsorClickListener(onSponsorClicked, article.sponsor))
                    isVisible = true
                }
            }
            else -> { // other sponsor type
                valueView.isVisible = false
                checkBox.isVisible = true
                linkView.isVisible = true
                contentLayout.isVisible = false
            }
        }


        // Media type icon (video/podcast)
        val icon = when {
            // An icon needs both a media URL and a VIDEO or PODCAST type. For example, a VIDEO
            // with no mediaUrl gets null, and the icon view is hidden.
            article.mediaUrl != null -> when {
                article.type == ArticleEntity.ArticleType.VIDEO -> R.drawable.ic_play
                article.type == ArticleEntity.ArticleType.PODCAST -> R.drawable.ic_headphones
                else -> null
            }
            else -> null
        }
        iconView.apply {
            icon?.let(::setImageResource)
            isVisible = (icon != null)
        }

        // Title
        actionView.apply {
            text = article.title
            // Articles that are not free get an icon prefixed to the title text.
            if (!article.isFree) {
                TextIconHelper.addIconPrefix(this)
            }
        }

        // Topic button
        actionButton.apply {
            // Sponsored articles never show the topic button. An article with topics [A, B] shows
            // A's title, and the click listener is attached even when the button is hidden.
            isVisible = (article.sponsor == null) && article.topics.any()
            text = article.topics.firstOrNull()?.title ?: ""
            setOnClickListener(ArticleTopicClickListener(article, onArticleTopicClicked))
        }

        // Bookmark
        this@bind.apply {
            // The checked state is set before the new checked-change listener is attached, so that
            // listener is not told about this initial value.
            checkBox.isChecked = checked
            checkBox.contentDescription = context.getString(
                if (checked) R.string.bookmark_remove else R.string.bookmark_add,
                article.title
            )
            checkBox.setOnCheckedChangeListener(BookmarkCheckedListener(this@bind, article))
            checkBox.setOnClickListener(BookmarkClickListener(article, onArticleBookmarkClicked))
        }

    }
}
