/*
 * Binds a standard article row. The block's highlighting styles the background, and layout and
 * sponsor type switch the rank, picture and sponsor views; title, topic tag, labels and bookmark
 * state follow. The root, tag and bookmark listeners are rebuilt on each bind around this holder
 * and the current article, so a recycled row reports the item it now shows. Some views are set
 * twice and the later assignment wins, as with buttonTag visibility.
 */
package app.ui.listeners

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.audio.holders.ArticleBookmarkClickListener
import app.ui.binding2.ArticleBinding
import app.ui3.TextIconHelper
import app.util.DrawableUtils
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleBookmarkHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleListAction
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.SponsorClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicOpenHandler
import ui.universe.adapter.UniverseAdapter

class ArticleViewHolder(
    val binding: ArticleBinding,
    val onArticleClicked: ArticleListAction,
    val onArticleTopicClicked: TopicOpenHandler,
    val onArticleBookmarkClicked: ArticleBookmarkHandler,
    val onSponsorClicked: SponsorClickHandler
) : UniverseViewHolder(binding) {


    /**
     * An item that is not an ArticleItem does nothing, so the row keeps its previous content.
     */
    override fun bind(universeItem: UniverseAdapter.UniverseItem<*>) {
        (universeItem as? UniverseAdapter.UniverseItem.ArticleItem)?.let { articleItem ->
            val articleHighlighting = articleItem.value.highlighting
            val article = articleItem.value.article
            with(binding) {
                val ctx = root.context
                val sponsor = article.sponsor

                root.setOnClickListener(
                    HolderClickListener(
                        this@ArticleViewHolder,
                        article,
                        0
                    )
                )

                // Background depends on the container's highlighting, by declaration order
                root.setBackgroundColor(
                    ctx.getColor(
                        when (articleHighlighting.ordinal) {
                            0 ->
                                R.color.universe_article_default
                            // Ordinal 1 picks the sponsored colour only for a DEFAULT sponsor; no
                            // sponsor or any other type gets the highlighted colour, and an
                            // ordinal above 1 throws.
                            1 ->
                                if (sponsor?.type == SponsorEntity.SponsorType.DEFAULT) {
                                    R.color.universe_sponsored_article
                                } else {
                                    R.color.universe_article_highlighted
                                }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    )
                )

                // The rank overline shows only for ORDERED_BIG_PICTURE, but its text is refreshed
                // on every bind so it is current whenever it appears.
                itemOverlineRank.isVisible =
                    articleItem.value.layout == UniverseBlockEntity.Article.ArticleLayout.ORDERED_BIG_PICTURE
                itemOverlineRank.text = articleItem.value.position.toString()

                // The else branch restores the default drawable and separator colour, which a
                // recycled view may still have replaced with the ranked styling.
                if (articleItem.value.layout == UniverseBlockEntity.Article.ArticleLayout.ORDERED_BIG_PICTURE) {
                    buttonBookmark.background =
                        DrawableUtils.getDrawable(root.context, R.drawable.ic_rank_1)
                    itemSeparator.setBackgroundColor(root.context.getColor(R.color.universe_ranked_separator))
                } else {
                    buttonBookmark.background =
                        DrawableUtils.getDrawable(root.context, R.drawable.ic_rank_default)
                    itemSeparator.setBackgroundColor(root.context.getColor(R.color.universe_default_separator))
                }

                // Sponsor type picks the header set: no sponsor shows tag and bookmark; DEFAULT
                // hides both and shows the sponsored-by header with the sponsor name; any other
                // type shows tag, bookmark and the partner logo.
                when (sponsor?.type) {
                    null -> {
                        sponsoredBy.isGone = true
                        buttonTag.isVisible = true
                        buttonBookmark.isVisible = true
                        articleIsdLogoPartner.isGone = true
                        selectedArticleHeader.isVisible = false
                    }
                    SponsorEntity.SponsorType.DEFAULT -> {
                        buttonTag.isGone = true
                        buttonBookmark.isGone = true
                        sponsoredBy.isVisible = true
                        articleIsdLogoPartner.isGone = true
                        selectedArticleHeader.isVisible = true
                        tvPartnerText.text = sponsor?.name
                        // This header listener is set only in the DEFAULT branch; the other
                        // branches hide the header instead.
                        selectedArticleHeader.setOnClickListener {
                            sponsor?.let { onSponsorClicked(it) }
                        }
                    }
                    else -> {
                        buttonTag.isVisible = true
                        buttonBookmark.isVisible = true
                        sponsoredBy.isGone = true
                        articleIsdLogoPartner.isVisible = true
                        selectedArticleHeader.isVisible = false
                    }
                }

                // Only BIG_PICTURE uses the large container. The picture work is posted to the
                // chosen container's queue so it runs after this bind returns, and the other
                // container is hidden.
                if (articleItem.value.layout == UniverseBlockEntity.Article.ArticleLayout.BIG_PICTURE) {
                    bigPictureContainer.post(BoxesUiUpdater(0, bigPictureContainer, article))
                    bigPictureContainer.isVisible = true
                    pictureContainer.isGone = true
                } else {
                    pictureContainer.post(BoxesUiUpdater(0, pictureContainer, article))
                    pictureContainer.isVisible = true
                    bigPictureContainer.isGone = true
                }

                // An icon needs a non-null main and a VIDEO or PODCAST type; a VIDEO with null
                // main gets null, which hides contentType.
                val typeIcon =
                    if (article.main != null && article.type == ArticleEntity.ArticleType.VIDEO) {
                        R.drawable.ic_picto_video_bleu_orange
                    } else if (article.main != null && article.type == ArticleEntity.ArticleType.PODCAST) {
                        R.drawable.ic_picto_audio
                    } else {
                        null
                    }

                typeIcon?.let(contentType::setImageResource)
                contentType.isVisible = typeIcon != null

                title.text = article.title
                if (!article.isFree) {
                    TextIconHelper.addIconPrefix(title)
                }

                // This overrides the sponsor branch: the tag shows only with no sponsor and at
                // least one topic. For example, a non-DEFAULT sponsor with topics was made visible
                // above but ends hidden here.
                buttonTag.isVisible = sponsor == null && article.topics.isNotEmpty()
                // With no topics the tag text falls back to empty.
                buttonTag.text = article.topics.firstOrNull()?.name ?: ""
                buttonTag.setOnClickListener(
                    TopicSnackbarClickListener(
                        0,
                        article,
                        this@ArticleViewHolder
                    )
                )

                // The live date shows only for LIVE articles that also carry liveInfo.
                liveArticleDate.isVisible =
                    article.type == ArticleEntity.ArticleType.LIVE && article.liveInfo != null
                comingSoonArticleLabel.isVisible = article.isComingSoon

                val checked = articleItem.isChecked
                buttonBookmark.isChecked = checked

                // The description switches between the bookmarked and bookmark strings, each
                // formatted with the article title.
                buttonBookmark.contentDescription =
                    root.context.getString(if (checked) R.string.button_bookmarked_description else R.string.button_bookmark_description,
                        article.title)

                // Setting a new listener replaces the one from a previous bind, so toggles are
                // tied to this article.
                buttonBookmark.setOnCheckedChangeListener(
                    HolderCheckedChangeListener(
                        this@ArticleViewHolder,
                        article
                    )
                )

                buttonBookmark.setOnClickListener(
                    ArticleBookmarkClickListener(
                        this@ArticleViewHolder,
                        article,
                        1
                    )
                )
            }
        }
    }
}
