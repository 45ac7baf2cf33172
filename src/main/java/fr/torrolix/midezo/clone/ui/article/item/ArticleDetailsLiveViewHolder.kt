/*
 * Shows the live-coverage header of an article: an ongoing or finished badge, plus a tappable
 * "updated" label that reports the refresh time and calls back with the live article. The shared
 * adapter drives it through bind with a block wrapper.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.View
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.utils.time.toInstant
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsLiveItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.utils.DateUtils
import kotlinx.datetime.toJavaInstant

class ArticleDetailsLiveViewHolder(
    private val binding: ArticleDetailsLiveItemBinding,
    private val onRefreshClicked: (ArticleEntity) -> Unit
) : ArticleDetailsViewHolder(binding) {

    /**
     * A wrapper that is not the Live variant makes this return without touching the views, so they
     * keep their previous state.
     */
    override fun bind(blockWrapper: ArticleBlockFactory.BlockWrapper<*>) {
        with(blockWrapper as? ArticleBlockFactory.BlockWrapper.Live ?: return) {
            // A null liveStatus counts as finished, so the finished badge shows and the live badge
            // hides.
            val isOngoing = data.liveStatus?.isLive == true
            binding.liveTextView.visibility = if (isOngoing) View.VISIBLE else View.GONE
            binding.finishedTextView.visibility = if (isOngoing) View.GONE else View.VISIBLE
            with(binding.updateTextView) {
                // The listener is replaced on every bind, so it always captures the article of the
                // current block rather than one from a recycled bind.
                setOnClickListener { onRefreshClicked(data) }
                // If DateUtils.isYesterdayOrBefore is true for the refresh instant, the label
                // shows both the compact date and the time; otherwise it shows the time only.
                text = if (DateUtils.isYesterdayOrBefore(refreshTime.toInstant().toJavaInstant())) {
                    context.getString(
                        R.string.updated_on_at,
                        DateUtils.toFormat(
                            date = refreshTime,
                            dateFormat = DateUtils.DateFormat.DATE_COMPACT
                        ),
                        DateUtils.toFormat(
                            date = refreshTime,
                            dateFormat = DateUtils.DateFormat.TIME
                        )
                    )
                } else {
                    context.getString(
                        R.string.updated_at,
                        DateUtils.toFormat(
                            date = refreshTime,
                            dateFormat = DateUtils.DateFormat.TIME
                        )
                    )
                }
            }
        }
    }
}
