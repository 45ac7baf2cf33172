/*
 * Binds a sponsored article row, following ArticleViewHolder's steps but with a single sponsor or
 * no-sponsor split. Any sponsor shows the sponsor layout and hides tag and bookmark; no sponsor
 * restores them. Background colour, picture, type icon, title, topic tag, labels and bookmark
 * state follow. Root, tag and bookmark listeners are recreated around this holder and the current
 * article on each bind.
 */
package app.ui.listeners

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.audio.holders.SponsoredArticleBookmarkClickListener
import app.ui.binding2.SponsoredArticleBinding
import app.ui3.TextIconHelper
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleBookmarkHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleListAction
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.SponsorClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicOpenHandler
import app.tasks.UiTaskRunnable
import ui.universe.adapter.UniverseAdapter

class SponsoredArticleViewHolder(
    val binding: SponsoredArticleBinding,
    val onArticleClicked: ArticleListAction,
    val onArticleTopicClicked: TopicOpenHandler,
    val onArticleBookmarkClicked: ArticleBookmarkHandler,
    val onSponsorClicked: SponsorClickHandler
) : UniverseViewHolder(binding) {

    /**
     * An item that is not a SponsoredArticleItem does nothing, leaving the row unchanged.
     */
    override fun bind(universeItem: UniverseAdapter.UniverseItem<*>) {
        (universeItem as? UniverseAdapter.UniverseItem.SponsoredArticleItem)?.let { articleItem ->
            val articleHighlighting = articleItem.value.highlighting
            val article = articleItem.value.article
            with(binding) {
                val ctx = root.context
                val sponsor = article.sponsor

                root.setOnClickListener(
                    HolderArticleClickListener(
                        this@SponsoredArticleViewHolder,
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
                            // Ordinal 1 uses the sponsored colour only for a DEFAULT sponsor,
                            // otherwise the highlighted one; an ordinal above 1 throws.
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

                // The overline and sponsor layout key on any non-null sponsor, whatever its type.
                // ArticleViewHolder treats only DEFAULT as sponsored.
                itemOverlineSponsored.isVisible = sponsor != null

                if (sponsor != null) {
                    buttonTag.isGone = true
                    buttonBookmark.isGone = true
                    sponsorLayout.isVisible = true
                    selBy.text = sponsor.name
                    // The lambda captures the smart-cast non-null sponsor, so the click reports
                    // the sponsor from this bind.
                    sponsorLayout.setOnClickListener {
                        onSponsorClicked(sponsor)
                    }
                } else {
                    buttonTag.isVisible = true
                    buttonBookmark.isVisible = true
                    // The else branch hides the sponsor layout so a recycled sponsored row does
                    // not keep showing it.
                    sponsorLayout.isGone = true
                }

                // Posting defers the picture work until after bind returns; this row has one
                // picture container and no layout switch.
                pictureContainer.post(UiTaskRunnable(1, pictureContainer, article))

                // An icon needs a non-null main and a VIDEO or PODCAST type; any other case yields
                // null and hides contentType.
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

                // This repeats the sponsor check, so a sponsored row never shows the tag; with no
                // sponsor it also needs at least one topic.
                buttonTag.isVisible = sponsor == null && article.topics.isNotEmpty()
                // With no topics the tag text falls back to empty.
                buttonTag.text = article.topics.firstOrNull()?.name ?: ""
                buttonTag.setOnClickListener(
                    HolderArticleTopicClickListener(
                        this@SponsoredArticleViewHolder,
                        article
                    )
                )

                // The live date shows only for LIVE articles that also carry liveInfo.
                liveArticleDate.isVisible =
                    article.type == ArticleEntity.ArticleType.LIVE && article.liveInfo != null

                comingSoonArticleLabel.isVisible = article.isComingSoon

                // The checked state comes from the adapter item, so a recycled row shows this
                // article's bookmark state.
                val checked = articleItem.isChecked
                buttonBookmark.isChecked = checked

                buttonBookmark.contentDescription =
                    root.context.getString(if (checked) R.string.button_bookmarked_description else R.string.button_bookmark_description,
                        article.title)

                // Replacing the listener on each bind ties toggles to the current article.
                buttonBookmark.setOnCheckedChangeListener(
                    HolderArticleCheckedChangeListener(
                        this@SponsoredArticleViewHolder,
                        article
                    )
                )

                buttonBookmark.setOnClickListener(
                    SponsoredArticleBookmarkClickListener(
                        this@SponsoredArticleViewHolder,
                        article,
                        1
                    )
                )
            }
        }
    }
}
