/*
 * Binds a live-article row. The LIVE_SHORT layout flag drives the short indicator, date, live tag
 * and separator. The row then shows the update or publish time, title, first topic and bookmark
 * state. Click, topic and bookmark listeners are rebuilt on each bind around this holder and the
 * current article.
 */
package app.ui.listeners

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.audio.holders.LiveArticleBookmarkClickListener
import app.audio.holders.LiveArticleClickListener
import app.ui.binding2.LiveArticleBinding
import app.ui3.TextIconHelper
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleListAction
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleBookmarkHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicOpenHandler
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import ui.universe.adapter.UniverseAdapter

class LiveArticleViewHolder(
    val binding: LiveArticleBinding,
    val onArticleClicked: ArticleListAction,
    val onArticleTopicClicked: TopicOpenHandler,
    val onArticleBookmarkClicked: ArticleBookmarkHandler
) : UniverseViewHolder(binding) {

    /**
     * An item that is not a LiveArticleItem does nothing, leaving the row unchanged.
     */
    override fun bind(universeItem: UniverseAdapter.UniverseItem<*>) {
        (universeItem as? UniverseAdapter.UniverseItem.LiveArticleItem)?.let { universeAdapterItem ->
            val startDate = universeAdapterItem.value.layout == UniverseBlockEntity.Article.ArticleLayout.LIVE_SHORT
            val article = universeAdapterItem.value.article
            with(binding) {
                liveShortIndicator.isGone = !startDate
                liveArticleDate.isVisible = startDate
                // The live tag needs both LIVE_SHORT and isLiveNow; LIVE_SHORT with isLiveNow
                // false keeps it hidden.
                topicBlockLiveTag.isGone = !(startDate && universeAdapterItem.isLiveNow)
                articleSeparator.isGone = !startDate

                // updatedAt wins over publishedAt. The pattern prints a 24-hour hour and minute
                // with a quoted colon, such as 09:05, in the device's default zone. With neither
                // timestamp it shows "--:--".
                val dateString = (article.updatedAt ?: article.publishedAt)?.let {
                    DateTimeFormatter.ofPattern("HH':'mm")
                        .withLocale(Locale.getDefault())
                        .withZone(ZoneId.systemDefault())
                        .format(it)
                } ?: "--:--"

                liveArticleDate.text = dateString

                // Inside with(root) the binding's views still resolve through the outer
                // with(binding); only setOnClickListener targets root.
                with(root) {
                    setOnClickListener(
                        LiveArticleClickListener(
                            1,
                            this@LiveArticleViewHolder,
                            article
                        )
                    )

                    // The type label shows only for LIVE articles with liveInfo, the same rule
                    // ArticleViewHolder applies to its live date.
                    liveArticleType.isVisible =
                        article.type == ArticleEntity.ArticleType.LIVE && article.liveInfo != null
                    comingSoonArticle.isVisible = article.isComingSoon

                    liveArticleTitle.text = article.title
                    if (!article.isFree) {
                        TextIconHelper.addIconPrefix(liveArticleTitle)
                    }
                    // Unlike the other article rows, the tag depends only on topics, with no
                    // sponsor check.
                    liveArticleButtonTag.isVisible = article.topics.isNotEmpty()
                    liveArticleButtonTag.text = article.topics.firstOrNull()?.name ?: ""
                    liveArticleButtonTag.setOnClickListener(
                        ArticleTopicClickListener(
                            this@LiveArticleViewHolder,
                            article
                        )
                    )

                    // The checked state comes from the adapter item, not from the view, so
                    // recycled rows show this article's bookmark state.
                    val checked = universeAdapterItem.isChecked
                    liveArticleCheckboxBookmark.isChecked = checked

                    liveArticleCheckboxBookmark.contentDescription =
                        root.context.getString(if (checked) R.string.button_bookmarked_description else R.string.button_bookmark_description,
                            article.title)

                    // Replacing the listener on each bind ties toggles to the current article.
                    liveArticleCheckboxBookmark.setOnCheckedChangeListener(
                        TopicArticleCheckedChangeListener(
                            this@LiveArticleViewHolder,
                            article
                        )
                    )

                    liveArticleCheckboxBookmark.setOnClickListener(
                        LiveArticleBookmarkClickListener(
                            this@LiveArticleViewHolder,
                            article,
                            1
                        )
                    )
                }
            }
        }
    }
}
