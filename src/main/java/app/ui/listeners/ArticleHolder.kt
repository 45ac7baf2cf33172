/*
 * Fills one large article row of the universe list from an ArticlesItem: background, live and flag
 * badges, picture, sponsor area, media icon, title, topic button and bookmark box. Click listeners
 * are built with this holder or its binding plus the article or sponsor, and the constructor's
 * handlers stay reachable as the holder's fields. Each visibility is set on every bind, because a
 * recycled row still shows what the previous article left.
 */
package app.ui.listeners

import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import app.ui.binding2.ArticleItemBinding
import app.ui3.prefix_icon
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import ui.universe.adapter.UniverseAdapter
import app.story.StoryClickListener
import app.callbacks.ImageAndQueueRunnable

class ArticleHolder(
    val binding: ArticleItemBinding,
    val onArticleClicked: UniverseFragment.ArticleListAction,
    val onArticleTopicClicked: UniverseFragment.TopicOpenHandler,
    val onArticleBookmarkClicked: UniverseFragment.ArticleBookmarkHandler,
    val onSponsorClicked: UniverseFragment.SponsorClickHandler
) : UniverseViewHolder(binding) {

    /**
     * Any other item type returns at once and leaves the views untouched.
     */
    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        val asItem = item as? UniverseAdapter.UniverseItem.ArticlesItem ?: return
        val block = asItem.value
        val article = block.article
        val sponsor = article.sponsor

        with(binding) {
            // Style ordinal 0 takes one fixed color; ordinal 1 takes a second only for a DEFAULT
            // sponsor and a third otherwise, including when there is no sponsor. Any other ordinal
            // throws NoWhenBranchMatchedException.
            root.setBackgroundColor(root.context.getColor(when (block.style.ordinal) {
                0 -> 2131100965
                1 -> if (sponsor?.type == SponsorEntity.Type.DEFAULT) 2131100920 else 2131100964
                else -> throw NoWhenBranchMatchedException()
            }))

            root.setOnClickListener(StoryClickListener(1, this@ArticleHolder, article))

            with(liveBadge) {
                // A LIVE article whose liveInfo is null keeps the badge hidden.
                isVisible = article.type == ArticleEntity.Type.LIVE && article.liveInfo != null
            }

            with(flagView) {
                isVisible = article.isFlagged
            }

            // A recycled row may have hidden its picture; shown again so it is laid out before the load reads its size.
            articleImage.isVisible = true
            articleImage.post(ImageAndQueueRunnable(1, article, binding))

            val fl = sponsorContainer
            val btnPlay = sponsorButton
            val clLive = bookmarkCheckBox

            // Both branches set all three views, so the bookmark box shows exactly when the
            // sponsor button does not.
            if (sponsor != null) {
                fl.isVisible = true
                clLive.isVisible = false
                btnPlay.isVisible = true
                sponsorName.text = sponsor.name
                btnPlay.setOnClickListener(
                    SponsorClickListener(
                        0,
                        this@ArticleHolder,
                        sponsor
                    )
                )
            } else {
                fl.isVisible = false
                clLive.isVisible = true
                btnPlay.isVisible = false
            }

            val icon = when {
                // Type alone is not enough: a VIDEO or PODCAST with null media gets no icon, and
                // other types never get one.
                article.media != null && article.type == ArticleEntity.Type.VIDEO -> 2131231201
                article.media != null && article.type == ArticleEntity.Type.PODCAST -> 2131231179
                else -> null
            }
            mediaIcon.apply {
                icon?.let { setImageResource(it) }
                isVisible = icon != null
            }

            title.text = article.title
            // Applied only to articles that are not free, after this article's title is set.
            if (!article.isFree) title.prefix_icon()

            topicButton.apply {
                // Sponsored rows never show the topic button; with no topics the text falls back
                // to empty.
                isVisible = sponsor == null && article.topics.isNotEmpty()
                text = article.topics.firstOrNull()?.name.orEmpty()
                setOnClickListener(
                    TopicOrActionClickListener(
                        0,
                        article,
                        this@ArticleHolder
                    )
                )
            }

            with(bookmarkCheckBox) {
                isChecked = asItem.isBookmarked
                // The string is chosen by bookmark state and takes the article title as its format
                // argument.
                contentDescription = root.context.getString(
                    when {
                        asItem.isBookmarked -> 2132083830
                        else -> 2132082762
                    }, article.title
                )
                setOnCheckedChangeListener(
                    ArticleCheckedChangeListener(
                        binding,
                        article
                    )
                )
                setOnClickListener(
                    ArticleAudioClickListener(
                        0,
                        this@ArticleHolder,
                        article
                    )
                )
            }
        }
    }
}
