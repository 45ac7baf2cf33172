/*
 * Fills a match scoreboard from a ScoreBoardItem and ignores any other item type. Texts,
 * visibilities and scorer lists are set at once. The background and both team logos are loaded by
 * runnables posted to their views, which read the view sizes when they run. The in-progress check
 * on the status decides whether the live badge and minute show or the plain status label does.
 */
package app.article.binders

import Wc.k_2
import android.widget.TextView
import androidx.core.view.isVisible
import app.article.ArticleBlockAdapter.ArticleItem
import app.callbacks.MultiplexRunnable
import app.ui.binding2.ScoreBoardBinding2
import com.midezo.kmm.logic.article.sport.ScoreBoardEntity
import com.midezo.kmm.logic.article.sport.ScorerEntity
import java.time.Instant
import rd.u_2

class ScoreBoardViewHolder(val binding: ScoreBoardBinding2) : BaseViewHolder(binding) {
  override fun bind(item: ArticleItem<*>) {
    (item as? ArticleItem.ScoreBoardItem)?.value?.also { block ->
      val scoreBoard = block.scoreBoard
      // With no picture the background is set to null rather than left as it was.
      scoreBoard.picture
        ?.also { picture -> binding.backgroundView.run { post(MultiplexRunnable(2, this, picture)) } }
        ?: run { binding.backgroundView.background = null }

      val ongoing = ScoreBoardEntity.ScoreBoardStatus.ONGOING
      val paused = ScoreBoardEntity.ScoreBoardStatus.PAUSED
      val status = scoreBoard.status
      // Only ONGOING and PAUSED count as in progress. Any other status hides the live badge and
      // the minute and shows the status label instead.
      val isInProgress = k_2.k(arrayOf(ongoing, paused)).contains(status)

      binding.liveStatus.isVisible = isInProgress
      binding.liveStatus.setText(if (status.ordinal == 2) 2132083577 else 2132083315)

      binding.status.apply {
        isVisible = !isInProgress
        setText(when (status.ordinal) {
          0 -> 2132083577
          4 -> 2132082779
          else -> 2132083215
        })
      }

      binding.minute.isVisible = isInProgress

      binding.title.apply {
        val title = scoreBoard.title
        text = title
        // The text is set even when hidden. It shows only if non-null and u_2.K(title) is false.
        isVisible = title != null && !u_2.K(title)
      }

      binding.subtitle.apply {
        val subtitle = scoreBoard.subtitle
        text = subtitle
        isVisible = subtitle != null && !u_2.K(subtitle)
      }

      val homeTeam = scoreBoard.homeTeam
      binding.homeScore.text = homeTeam.score
      val awayTeam = scoreBoard.awayTeam
      binding.awayScore.text = awayTeam.score

      // Minutes elapsed since the start, without the paused duration
      val startDate = scoreBoard.startDate
      // Example: a match that started 50 minutes ago with pauseDuration 900 (seconds, scaled to
      // milliseconds) gives (3000 - 900) / 60 = 35, shown as 35'. A null start date leaves only
      // the apostrophe.
      val minute = startDate?.let { start ->
        val pause = scoreBoard.pauseDuration
        (Instant.now().minusMillis(start.toEpochMilli())
          .minusMillis(if (pause != null) pause * 1000L else 0L)
          .epochSecond / 60L).toInt().toString()
      } ?: ""
      binding.minute.text = minute + "'"
      // The minute shows only while the match is in progress.
      binding.minute.isVisible = isInProgress

      val homeSide = homeTeam.team
      binding.homeLogo.run {
        // ViewActionRunnable kind 0 reads the logo's size when it runs. A team without a picture
        // gets its bitmap cleared.
        homeSide.picture
          ?.also { picture -> post(ViewActionRunnable(0, this, picture)) }
          ?: run { setImageBitmap(null) }
      }

      val awaySide = awayTeam.team
      binding.awayLogo.run {
        awaySide.picture
          ?.also { picture -> post(ViewActionRunnable(0, this, picture)) }
          ?: run { setImageBitmap(null) }
      }

      binding.homeName.text = homeSide.name
      binding.awayName.text = awaySide.name
      setScorers(binding.homeScorers, homeTeam.scorers)
      setScorers(binding.awayScorers, awayTeam.scorers)
    }
  }

  companion object {
    @JvmStatic
    fun setScorers(view: TextView, list: List<ScorerEntity>) {
      val builder = StringBuilder()
      for (scorer in list) {
        if (builder.isNotEmpty()) {
          builder.append("\n")
        }
        builder.append("${scorer.time}' - ${scorer.playerName}")
      }
      view.text = builder.toString()
    }
  }
}
