/*
 * Renders one live-update entry as a time label, an optional title and a body that is either HTML
 * or plain text. The wording of the time label depends on whether the update time counts as
 * yesterday or earlier. An HTML body is first shown as a Spanned rendering in the raw text view
 * while the WebView loads the same HTML. When the WebView reports the page loaded, the raw view is
 * hidden. A plain-text body uses only the raw view and hides the WebView.
 */
package fr.torrolix.midezo.clone.ui.article.item.content

import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import com.midezo.kmm.utils.time.toInstant
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTextHtmlItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsViewHolder
import fr.torrolix.midezo.clone.utils.DateUtils.DateFormat
import fr.torrolix.midezo.clone.utils.DateUtils.isYesterdayOrBefore
import fr.torrolix.midezo.clone.utils.DateUtils.toFormat
import fr.torrolix.midezo.clone.utils.HtmlUtils.fromHtmlCompat
import fr.torrolix.midezo.clone.utils.WebViewUtils.loadArticleDetailsHtml
import kotlinx.datetime.toJavaInstant

class ArticleDetailsLiveUpdateViewHolder(
    private val binding: ArticleDetailsTextHtmlItemBinding,
    private val onUrlClicked: (String) -> Unit,
) : ArticleDetailsViewHolder(binding) {
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        if (wrapper !is ArticleBlockFactory.BlockWrapper.LiveUpdate) return
        val data = wrapper.data
        val ratio = wrapper.ratio
        val context = binding.root.context
        // The Instant conversion serves only the yesterday-or-before check; both labels format the
        // original updateTime value.
        data.updateTime.toInstant().toJavaInstant().let { specifiedDate ->
            val updatedAtInfo = if (specifiedDate.isYesterdayOrBefore()) {
                // Older updates show both date and time so the day can be told apart; same-day
                // updates show the time alone.
                context.getString(R.string.date_on_at, data.updateTime.toFormat(DateFormat.DATE_COMPACT), data.updateTime.toFormat(DateFormat.TIME))
            } else {
                context.getString(R.string.updated_at, data.updateTime.toFormat(DateFormat.TIME))
            }
            binding.timeTextView.text = updatedAtInfo
            // The time and its separator are shown or hidden together, depending on whether the
            // formatted label is blank.
            binding.timeTextView.isVisible = updatedAtInfo.isNotBlank()
            binding.liveHtmlSeparator.isVisible = updatedAtInfo.isNotBlank()
        }
        binding.liveHtmlTitle.isVisible = !data.title.isNullOrBlank()
        binding.liveHtmlTitle.text = data.title
        when (data.text) {
            is FormatableTextEntity.Html -> {
                val html = data.text?.html
                if (!html.isNullOrBlank()) {
                    binding.articleDetailHtmlRaw.isVisible = true
                    binding.articleDetailHtmlRaw.text = html.fromHtmlCompat()
                    binding.contentWebView.isVisible = true
                    // Both views are visible at this point; onPageLoaded hides the raw text, so
                    // the WebView takes over without an empty gap while it loads.
                    binding.contentWebView.loadArticleDetailsHtml(
                        html = html,
                        ratio = ratio,
                        onUrlClicked = onUrlClicked,
                        onPageLoaded = { binding.articleDetailHtmlRaw.isVisible = false }
                    )
                } else {
                    binding.articleDetailHtmlRaw.isVisible = false
                }
            }

            is FormatableTextEntity.Plain -> {
                // The WebView is hidden here, and the text's HTML form is rendered only in the raw
                // view.
                data.text?.let { text ->
                    binding.contentWebView.isVisible = false
                    binding.articleDetailHtmlRaw.isVisible = true
                    binding.articleDetailHtmlRaw.text = text.asHtml.fromHtmlCompat()
                }
            }

            // With no body, only the time and title remain visible.
            null -> {
                binding.contentWebView.isVisible = false
                binding.articleDetailHtmlRaw.isVisible = false
            }
        }
    }
}
