/*
 * Binds one live-update entry into the title and web view layout. A footer shows when the update
 * was posted, a subtitle appears when one is present, and the body is shown according to its text
 * entity kind. An HTML body is rendered both as styled text in the title view and through
 * ArticleHtmlLoader into the web view, a plain body only fills the title view, and a missing body
 * hides both. The divider always follows the footer's visibility.
 */
package app.article.view

import android.os.Build
import android.text.Html
import android.view.View
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.binders.BaseViewHolder
import app.article.detail.UrlOpener
import app.text.HtmlSpans
import app.ui.binding2.WebVideoBinding
import app.ui3.ArticleHtmlLoader
import app.ui3.Durations
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import java.time.Instant

class LiveUpdateDelegate(
    val binding: WebVideoBinding,
    val listener: UrlOpener,
) : BaseViewHolder(binding) {

    override fun bind(item: ArticleItem<*>) {
        if (item !is ArticleItem.LiveItem) return

        val liveUpdate = item.value
        val context = binding.rootView.context
        // Holds the update's own timestamp, which feeds both the today check and the formatted
        // strings.
        val now = liveUpdate.date

        // The "today" check works on the date truncated to milliseconds.
        val displayDate = if (!Durations.isToday(Instant.ofEpochMilli(now.toEpochMilli()))) {
            // An earlier day gets both the compact date and the time.
            context.getString(
                2132082893,
                Durations.format(now, Durations.DurationUnit.DATE_COMPACT),
                Durations.format(now, Durations.DurationUnit.TIME),
            )
        } else {
            // Today gets only the time.
            context.getString(
                2132083840,
                Durations.format(now, Durations.DurationUnit.TIME),
            )
        }

        val footerTextView = binding.footerView
        footerTextView.text = displayDate
        // Footer and divider share one rule, so a blank date string hides both together.
        footerTextView.visibility = if (displayDate.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.divider.visibility = if (displayDate.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        val subtitle = liveUpdate.subtitle
        // A null or blank subtitle hides the view; the text is still assigned, so a null clears
        // text from an earlier bind.
        binding.subtitleView.visibility = if (subtitle == null || subtitle.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.subtitleView.text = subtitle

        val textEntity = liveUpdate.text.value
        val webView = binding.webView
        val titleTextView = binding.titleView

        // An HTML entity whose rawHtml is null or blank is handled like a missing body.
        when (textEntity) {
            null -> {
                webView.visibility = View.GONE
                titleTextView.visibility = View.GONE
            }

            is FormatableTextEntity.Html -> {
                val rawHtml = textEntity.rawHtml
                if (rawHtml != null && !rawHtml.isBlank()) {
                    titleTextView.visibility = View.VISIBLE
                    titleTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        HtmlSpans.fromHtml(rawHtml)
                    } else {
                        Html.fromHtml(rawHtml)
                    }
                    webView.visibility = View.VISIBLE
                    // Only this branch loads the web view, passing the item's liveWidth as the
                    // width.
                    ArticleHtmlLoader.loadArticleHtml(
                        articleWebView = webView,
                        htmlText = rawHtml,
                        htmlWidth = item.liveWidth,
                        forceSetInPage = true,
                        listener = listener,
                        callback = LiveUpdateCallback(this@LiveUpdateDelegate, 0),
                    )
                } else {
                    webView.visibility = View.GONE
                    titleTextView.visibility = View.GONE
                }
            }

            is FormatableTextEntity.Plain -> {
                // Plain text still goes through the HTML parser, so any markup in it is
                // interpreted; the web view stays hidden.
                val rawHtml = textEntity.rawHtml
                webView.visibility = View.GONE
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    HtmlSpans.fromHtml(rawHtml)
                } else {
                    Html.fromHtml(rawHtml)
                }
            }
        }
    }
}
