/*
 * Shows whether an article is live or a replay, plus the time of the live session, on a button
 * that opens the article.
 */
package app.article.binders

import android.view.View
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.detail.ArticleDetailActions.ArticleEntityHandler
import app.ui.binding2.LiveStatusBinding
import app.ui3.Durations
import app.ui3.Durations.DurationUnit
import fr.torrolix.midezo.clone.R
import java.time.Instant

class LiveStatusBinder(
    private val holder: LiveStatusBinding,
    private val listener: ArticleEntityHandler
) : BaseViewHolder(
    holder
) {

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.LiveStatus)?.run {

            value.run {

                // A null live status counts as not live, so the replay badge is shown.
                val isLive = liveStatus?.isLive == true

                holder.liveBadge.visibility = if (isLive) View.VISIBLE else View.GONE
                holder.replayBadge.visibility = if (isLive) View.GONE else View.VISIBLE

                holder.timeButton.apply {
                    setOnClickListener {
                        // Here value is the LiveStatus item's own value, which is the entity the
                        // handler opens.
                        listener.openArticle(value)
                    }

                    // The round trip through epoch milliseconds keeps only millisecond precision
                    // before the today check.
                    if (!Durations.isToday(Instant.ofEpochMilli(liveTime.toEpochMilli()))) {
                        // Any day other than today shows a compact date plus the time; today shows
                        // the time alone.
                        text = context.getString(
                            R.string.article_live_prog_today,
                            Durations.format(liveTime, DurationUnit.DATE_COMPACT),
                            Durations.format(liveTime, DurationUnit.TIME)
                        )
                    } else {
                        text = context.getString(
                            R.string.article_date_updated_today,
                            Durations.format(liveTime, DurationUnit.TIME)
                        )
                    }
                }
            }
        }
    }
}
