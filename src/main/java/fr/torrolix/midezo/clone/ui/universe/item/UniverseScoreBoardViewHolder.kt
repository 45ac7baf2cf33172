/*
 * Fills a scoreboard row from the ScoreBoard wrapper: a date and time line, a status label between
 * the scores, and a background and two team logos loaded through posted picture tasks. Any other
 * wrapper type makes bind return early and leaves the views unchanged.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.content.Context
import fr.torrolix.midezo.clone.ui.article.item.BackgroundPictureTask
import fr.torrolix.midezo.clone.ui.article.item.LogoPictureTask
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.UniverseScoreboardBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter

class UniverseScoreBoardViewHolder(
    val context: Context,
    val binding: UniverseScoreboardBinding,
) : UniverseBlockViewHolder(binding) {

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        val data = (wrapper as? UniverseBlockAdapter.BlockWrapper.ScoreBoard)?.data ?: return
        val scoreBoard = data.scoreBoard

        binding.dateTextView.text = context.getString(
            R.string.scoreboard_item_datetime,
            scoreBoard.readableStartDate,
            scoreBoard.readableStartTime,
        )

        // A status outside the four handled ones gets an empty label, so a recycled row never
        // keeps the previous match's status.
        binding.scoreSeparatorTextView.text = when (scoreBoard.status) {
            ScoreBoardEntity.Status.PENDING -> context.getString(R.string.scoreboard_item_status_pending)
            ScoreBoardEntity.Status.ONGOING -> context.getString(R.string.scoreboard_item_status_ongoing)
            ScoreBoardEntity.Status.ENDED -> context.getString(R.string.scoreboard_item_status_ended)
            ScoreBoardEntity.Status.CANCELED -> context.getString(R.string.scoreboard_item_status_canceled)
            else -> ""
        }

        // Each image either queues a picture task to run later on the UI thread or is cleared at
        // once. Clearing matters because a recycled holder would otherwise still show the previous
        // scoreboard's image.
        binding.backgroundImageView.apply {
            scoreBoard.background?.let { post(BackgroundPictureTask(2, this, it)) }
                ?: run { binding.backgroundImageView.background = null }
        }
        // Team logos follow the same rule, but they are cleared with a null bitmap rather than a
        // null background.
        binding.team1LogoImageView.apply {
            scoreBoard.team1Score.team.picture?.let { post(LogoPictureTask(2, this, it)) }
                ?: run { setImageBitmap(null) }
        }
        binding.team2LogoImageView.apply {
            scoreBoard.team2Score.team.picture?.let { post(LogoPictureTask(2, this, it)) }
                ?: run { setImageBitmap(null) }
        }
    }
}
