/*
 * Fills one scoreboard row of the article details list from the board held in an
 * ArticleBlockEntity.ScoreBoard block. bind reads that board and sets every view in turn. The
 * background and both team logos are posted as picture tasks to their image views. The status
 * chooses between the live and finished labels, and the minute is worked out from the start time.
 * Scorer lines come from the companion helper. Missing pictures are cleared and blank titles are
 * hidden, so a recycled holder does not keep its last board.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.view.View
import android.widget.TextView
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.article.sport.ScorerEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsScoreboardBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import java.time.Instant

class ArticleDetailsScoreBoardViewHolder(
    val binding: ArticleDetailsScoreboardBinding,
) : ArticleDetailsViewHolder(binding) {

    /**
     * Does nothing unless the wrapper is a ScoreBoard wrapper with non-null data. Data of any
     * other type makes the cast throw ClassCastException.
     */
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        (wrapper as? ArticleBlockFactory.BlockWrapper.ScoreBoard)?.apply {
            (data as ArticleBlockEntity.ScoreBoard?)?.apply {
                // post queues the task on the image view's message queue rather than loading at
                // once. The null branch removes the background so no earlier picture stays behind.
                board.background?.run {
                    binding.backgroundImageView.post(BackgroundPictureTask(0, binding.backgroundImageView, this))
                } ?: run {
                    binding.backgroundImageView.background = null
                }

                val statusWithLiveBoard = listOf(ScoreBoardEntity.Status.ONGOING, ScoreBoardEntity.Status.PAUSED)
                // ONGOING and PAUSED count as live. Every other status shows the finished label
                // instead, so exactly one of the two labels is visible.
                val isLive = statusWithLiveBoard.contains(board.status)

                binding.liveTextView.visibility = if (isLive) View.VISIBLE else View.GONE

                binding.liveTextView.setText(
                    when (board.status) {
                        ScoreBoardEntity.Status.PAUSED -> R.string.paused
                        ScoreBoardEntity.Status.ONGOING -> R.string.live
                        else -> R.string.live
                    }
                )

                binding.finishedTextView.visibility = if (isLive) View.GONE else View.VISIBLE

                // The label text is set even while the view is hidden. CANCELED and ENDED get
                // their own strings, and any unlisted status falls back to finished.
                binding.finishedTextView.setText(
                    when (board.status) {
                        ScoreBoardEntity.Status.PENDING -> R.string.paused
                        ScoreBoardEntity.Status.CANCELED -> R.string.cancelled
                        ScoreBoardEntity.Status.ENDED -> R.string.finished
                        else -> R.string.finished
                    }
                )

                // The minute shows only while the match is in progress.
                binding.timeTextView.visibility = if (isLive) View.VISIBLE else View.GONE

                binding.titleTextView.text = board.title
                binding.titleTextView.visibility = if (!board.title.isNullOrBlank()) View.VISIBLE else View.GONE
                binding.subtitleTextView.text = board.subtitle
                binding.subtitleTextView.visibility = if (!board.subtitle.isNullOrBlank()) View.VISIBLE else View.GONE

                binding.team1ScoreTextView.setText(board.team1Score.score)
                binding.team2ScoreTextView.setText(board.team2Score.score)

                // Format time: elapsed minutes since start, minus the paused time (in seconds)
                val time = if (board.startTime != null) {
                    (Instant.now()
                        .minusMillis(board.startTime!!.toEpochMilli())
                        .minusMillis(board.pausedTime?.times(1000L) ?: 0L)
                        .epochSecond / 60)
                        .toInt()
                        .toString()
                } else {
                    ""
                }

                // The paused seconds are scaled to milliseconds before subtracting, and the
                // remaining seconds are divided by 60 with truncation. For example, 1800 s since
                // the start minus 300 s paused gives 1500 s, shown as "25'". With no start time,
                // only the apostrophe is shown.
                binding.timeTextView.text = "$time'"


                // A null team picture clears the bitmap, so the previous logo does not remain.
                board.team1Score.team.picture?.run {
                    binding.team1LogoImageView.post(LogoPictureTask(3, binding.team1LogoImageView, this))
                } ?: run {
                    binding.team1LogoImageView.setImageBitmap(null)
                }

                board.team2Score.team.picture?.run {
                    binding.team2LogoImageView.post(LogoPictureTask(3, binding.team2LogoImageView, this))
                } ?: run {
                    binding.team2LogoImageView.setImageBitmap(null)
                }
                binding.team1NameTextView.text = board.team1Score.team.name
                binding.team2NameTextView.text = board.team2Score.team.name
                setScorersText(binding.team1ScorersTextView, board.team1Score.scorers)
                setScorersText(binding.team2ScorersTextView, board.team2Score.scorers)
            }
        }
    }

    companion object {
        /**
         * Writes one scorer per line as minute, apostrophe, dash and name. The newline goes only
         * before entries after the first, so (12, A), (67, B) gives "12' - A\n67' - B", and an
         * empty list gives empty text.
         */
        fun setScorersText(view: TextView, scorers: List<ScorerEntity>) {
            view.text = buildString {
                scorers.forEach {
                    if (isNotEmpty()) {
                        append("\n")
                    }
                    append("${it.time}' - ${it.playerName}")
                }
            }
        }
    }
}
