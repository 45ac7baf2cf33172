/*
 * Fills one small article row from an ArticleEntity and wires its clicks to the caller's
 * callbacks. The article's sponsor type decides the row's background, which sponsor badge shows,
 * and whether the bookmark checkbox and topic label appear. Visibilities and listeners are set
 * again on every call, so binding a reused view replaces what the previous article left behind.
 */
package fr.torrolix.midezo.clone.ui.shared.article

import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.article.ArticleEntity.ArticleType
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity.SponsorType
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleSmallItemBinding
import fr.torrolix.midezo.clone.utils.TextViewUtils
import fr.torrolix.midezo.clone.ui.universe.item.ThumbnailLoader

/**
 * The bookmark argument only sets the checkbox's starting state and label; a click reports the
 * article through onArticleBookmarkClicked without changing bookmark here.
 */
fun ArticleSmallItemBinding.bindArticle(
    article: ArticleEntity,
    bookmark: Boolean,
    onArticleClicked: (ArticleEntity) -> Unit,
    onArticleTopicClicked: (TopicEntity) -> Unit,
    onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    onSponsorClicked: (SponsorEntity) -> Unit,
) {
    val sponsor = article.sponsor
    root.setOnClickListener { onArticleClicked(article) }

    articleLiveTextView.isVisible =
        article.type == ArticleType.LIVE && article.liveStatus != null
    articleBreakingNewsTextView.isVisible = article.breakingNews
    // Loading is posted to the view's message queue, so it runs after this binding pass rather
    // than inline.
    articleThumbnail.post { ThumbnailLoader.load(article.picture, articleThumbnail) }

    root.setBackgroundColor(
        root.context.getColor(
            if (sponsor?.type == SponsorType.DEFAULT) R.color.primary_lighter else R.color.transparent
        )
    )

    // Example: a DEFAULT sponsor shows the default badge and the clickable sponsor layout and
    // hides the checkbox; MELODY shows its own badge and keeps the checkbox; no sponsor shows only
    // the checkbox.
    when (sponsor?.type) {
        null -> {
            articleSmallSponsoredDefault.isVisible = false
            articleBookmarkCheckbox.isVisible = true
            articleSmallSponsoredMelody.isVisible = false
            articleSmallSponsorDefaultLayout.isVisible = false
        }
        SponsorType.DEFAULT -> {
            articleSmallSponsoredDefault.isVisible = true
            articleBookmarkCheckbox.isVisible = false
            articleSmallSponsoredMelody.isVisible = false
            articleSmallSponsorDefaultLayout.isVisible = true
            articleSmallSponsorDefaultLayout.setOnClickListener { onSponsorClicked(sponsor) }
        }
        SponsorType.MELODY -> {
            articleSmallSponsoredDefault.isVisible = false
            articleBookmarkCheckbox.isVisible = true
            articleSmallSponsoredMelody.isVisible = true
            articleSmallSponsorDefaultLayout.isVisible = false
        }
    }

    // A media icon appears only for a video or podcast that has a picture; otherwise no resource
    // is set and the icon view is hidden, so a stale image from an earlier bind stays out of
    // sight.
    val articleTypeDrawableId = when {
        article.picture != null -> when {
            article.type == ArticleType.VIDEO -> R.drawable.ic_video
            article.type == ArticleType.PODCAST -> R.drawable.ic_podcast
            else -> null
        }
        else -> null
    }
    articleTypeDrawableId?.let { articleMediaType.setImageResource(it) }
    articleMediaType.isVisible = articleTypeDrawableId != null

    articleTitleTextView.text = article.title
    // The title text is set just before, so the subscriber icon is added to this article's title
    // and not to one left from an earlier bind.
    if (!article.free) {
        with(TextViewUtils) { articleTitleTextView.addSubscribedOnlyIcon() }
    }
    // Any sponsor hides the topic label, and the click handler does nothing when topics is empty.
    articleTopicTextView.isVisible = sponsor == null && article.topics.isNotEmpty()
    articleTopicTextView.text = article.topics.firstOrNull()?.name.orEmpty()
    articleTopicTextView.setOnClickListener {
        article.topics.firstOrNull()?.let {
            onArticleTopicClicked(it)
        }
    }
    // Setting isChecked can fire a listener left from an earlier bind; the label written next
    // overwrites whatever that listener set.
    articleBookmarkCheckbox.isChecked = bookmark
    articleBookmarkCheckbox.contentDescription =
        root.context.getString(
            if (bookmark) R.string.unbookmark else R.string.bookmark,
            article.title
        )
    // Keeps the accessibility label in step when the user toggles the box, picking the bookmark or
    // unbookmark string with the title.
    articleBookmarkCheckbox.setOnCheckedChangeListener { _, checked ->
        articleBookmarkCheckbox.contentDescription =
            articleBookmarkCheckbox.context.getString(
                if (checked) R.string.unbookmark else R.string.bookmark,
                article.title
            )
    }
    articleBookmarkCheckbox.setOnClickListener {
        onArticleBookmarkClicked(article)
    }
}
