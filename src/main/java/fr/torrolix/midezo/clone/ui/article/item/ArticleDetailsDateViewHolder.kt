/*
 * Builds a single date line for an article from its creation and update dates. Each date uses an
 * "at" string with the hour when it falls today, or an "on" string with date and time otherwise,
 * and the two parts are joined by a bullet.
 */
package fr.torrolix.midezo.clone.ui.article.item

import android.content.Context
import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsDateItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper
import fr.torrolix.midezo.clone.utils.DateUtils

class ArticleDetailsDateViewHolder(
    private val context: Context,
    private val binding: ArticleDetailsDateItemBinding
) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.Date) return
        val data = wrapper.data as ArticleEntity? ?: return

        // With both dates present, the result reads creation part, " • ", update part; with
        // neither, the text view is set to an empty string.
        val dateBuilder = StringBuilder()
        data.creationDate?.let {
            if (DateUtils.isToday(it)) {
                dateBuilder.append(context.getString(R.string.created_at, DateUtils.toFormat(it, DateUtils.DateFormat.HOUR)))
            } else {
                dateBuilder.append(
                    context.getString(
                        R.string.created_on,
                        DateUtils.toFormat(it, DateUtils.DateFormat.DATE_AND_TIME)
                    )
                )
            }
        }
        data.updateDate?.let {
            // The bullet is added only when a creation part was written, so an article with just
            // an update date shows no leading separator.
            if (dateBuilder.isNotEmpty()) {
                dateBuilder.append(" \u2022 ")
            }
            if (DateUtils.isToday(it)) {
                dateBuilder.append(context.getString(R.string.updated_at, DateUtils.toFormat(it, DateUtils.DateFormat.HOUR)))
            } else {
                dateBuilder.append(
                    context.getString(
                        R.string.updated_on,
                        DateUtils.toFormat(it, DateUtils.DateFormat.DATE_AND_TIME)
                    )

                )
            }
        }

        binding.dateTextView.text = dateBuilder.toString()

    }

}
