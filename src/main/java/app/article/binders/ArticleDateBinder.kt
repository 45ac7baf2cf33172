/*
 * Builds an article's one-line date caption from its creation and update instants. Each instant is
 * phrased differently when it falls on today's date in the device's time zone. Only an ArticleDate
 * item with a non-null value changes the text view; any other item leaves it as it was.
 */
package app.article.binders

import android.content.Context
import app.article.ArticleBlockAdapter.ArticleItem
import app.ui.binding2.ConstraintTextBinding
import app.ui3.Durations
import app.ui3.Durations.DurationUnit
import fr.torrolix.midezo.clone.R
import java.time.LocalDate
import java.time.ZoneId

class ArticleDateBinder(private val context: Context, private val holder: ConstraintTextBinding) :
    BaseViewHolder(holder) {

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.ArticleDate)?.run {
            value?.run {
                // If both dates are null the builder stays empty and the caption is set to an
                // empty string.
                holder.textView.text = StringBuilder().apply {
                    creationDate?.also {
                        append(
                            if (it.atZone(ZoneId.systemDefault()).toLocalDate() == LocalDate.now()) {
                                context.getString(
                                    R.string.article_date_created_today,
                                    Durations.format(it, DurationUnit.HOUR)
                                )
                            } else {
                                context.getString(
                                    R.string.article_date_created_at, Durations.format(
                                        it,
                                        DurationUnit.DATE_AND_TIME
                                    )
                                )
                            }
                        )
                    }
                    updateDate?.also {
                        // The bullet separator is added only when a creation part was written
                        // first, so an update-only caption has no leading separator.
                        if (length > 0) append(" \u2022 ")
                        append(
                            if (it.atZone(ZoneId.systemDefault()).toLocalDate() == LocalDate.now()) {
                                context.getString(
                                    R.string.article_date_updated_today,
                                    Durations.format(it, DurationUnit.HOUR)
                                )
                            } else {
                                context.getString(
                                    R.string.article_date_updated_at, Durations.format(
                                        it,
                                        DurationUnit.DATE_AND_TIME
                                    )
                                )
                            }
                        )
                    }
                }.toString()
            }
        }
    }
}
