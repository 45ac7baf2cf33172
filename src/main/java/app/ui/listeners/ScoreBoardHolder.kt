/*
 * Binds a match scoreboard: date line, status label, background picture and both team logos.
 * Images load through runnables posted to each view, and a missing picture or logo clears the view
 * instead, so a recycled row shows no stale image.
 */
package app.ui.listeners

import android.content.Context
import app.callbacks.MediaTaskRunnable2
import app.callbacks.TaggedImageRunnable
import app.ui.binding2.ScoreBoardBinding
import ui.universe.adapter.UniverseAdapter
import app.time.serial.TimeFormatter
import app.article.tasks.TextTransformer

class ScoreBoardHolder(
    val context: Context,
    val binding: ScoreBoardBinding
) : UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        val asItem = item as? UniverseAdapter.UniverseItem.ScoreBoardItem ?: return
        val event = asItem.value.scoreBoard
        with(binding) {
            // The string takes two arguments from the same date: the timeFormat text split on
            // spaces, each word passed through TextTransformer(2) and rejoined, then the
            // dateTimeFormat text. A null date gives empty strings for both.
            dateText.text = context.getString(
                2132083770,
                event.date?.let {
                    TimeFormatter.formatInstant(
                        it,
                        TimeFormatter.timeFormat
                    )?.split(" ")?.joinToString(" ", transform = TextTransformer(2))
                }.orEmpty(),
                event.date?.let {
                    TimeFormatter.formatInstant(
                        it,
                        TimeFormatter.dateTimeFormat
                    )
                }.orEmpty()
            )
            // Status label chosen by the position of the match status constant.
            statusText.text = when (event.status.ordinal) {
                0 -> {
                    context.getString(2132083774)
                }
                1 -> {
                    context.getString(2132083773)
                }
                3 -> {
                    context.getString(2132083772)
                }
                4 -> {
                    context.getString(2132083771)
                }
                else -> ""
            }
            backgroundView.apply {
                // post returns a Boolean, so the elvis branch runs only when there is no
                // background picture.
                event.backgroundPicture
                    ?.let { post(TaggedImageRunnable(1, this, it)) }
                    ?: run { background = null }
            }
            homeTeamLogo.apply {
                // A null logo clears the bitmap; the away logo below follows the same rule.
                event.home.team.logo
                    ?.let {
                        post(
                            MediaTaskRunnable2(
                                2,
                                this,
                                it
                            )
                        )
                    }
                    ?: setImageBitmap(null)
            }
            awayTeamLogo.apply {
                event.away.team.logo
                    ?.let {
                        post(
                            MediaTaskRunnable2(
                                2,
                                this,
                                it
                            )
                        )
                    }
                    ?: setImageBitmap(null)
            }
        }
    }
}
