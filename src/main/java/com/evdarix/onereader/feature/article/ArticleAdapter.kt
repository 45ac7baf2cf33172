package com.evdarix.onereader.feature.article

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.NextArticleModel

/**
 * The article view's elements, each with its type, and the list that shows one article's
 * elements: a line of text for each header, text, section, issue and next-article element.
 */
class ArticleAdapter : ListAdapter<ArticleAdapter.ArticleElement, ArticleAdapter.ArticleElementViewHolder>(ElementDiff) {

    open class ArticleElement(open var type: ArticleElementType) {
        open val isArticleTextSelectable: Boolean = false
        var textSizeMultiplier: Double? = null
        var lineSpacingMultiplier: Double? = null
        var displayMode: DisplayMode = DisplayMode.AUTO
        /** Set by the bound view holder: redraws the element after its settings change. */
        var alertModelUpdated: (() -> Unit)? = null
        var navToggleListener: ((Boolean) -> Unit)? = null
        var clickListener: ((View, Any?) -> Unit)? = null

        fun setOnToggleNavListener(listener: (Boolean) -> Unit) {
            navToggleListener = listener
        }

        fun setOnClickListener(listener: (View, Any?) -> Unit) {
            clickListener = listener
        }
    }

    enum class ArticleElementType {
        PARENT_ISSUE,
        IMAGE,
        SECTION,
        EMPTY_BOTTOM_PADDING,
        PARAGRAPH,
        HEADING,
        INTER_TITLE,
        NOTE,
        QUOTE_AUTHOR,
        QUOTE,
        SUB_THEME,
        QUESTION,
        ANSWER,
        DROP_CAP,
        CAPTION,
        NO_IMAGE_HEADER,
        FULL_HEIGHT_HEADER,
        HALF_HEIGHT_HEADER,
        HALF_WIDTH_HEADER,
        NEXT_ARTICLE,
    }

    class ArticleElementViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {

        fun bind(element: ArticleElement) {
            element.alertModelUpdated = { bind(element) }
            val text = when (element) {
                is ArticleNativeHeaderModel -> listOfNotNull(
                    element.surtitle, element.title, element.subtitle, element.author,
                ).joinToString("<br>")
                is ArticleNativeTextModel -> element.content
                is ArticleNativeSectionModel -> element.items
                    .filterIsInstance<ArticleNativeTextModel>()
                    .joinToString("<br><br>") { it.content }
                is ArticleParentIssueModel -> listOfNotNull(element.title, element.number).joinToString(" ")
                is NextArticleModel -> element.title.orEmpty()
                else -> ""
            }
            textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            textView.setTextIsSelectable(element.isArticleTextSelectable)
            val isTitle = element is ArticleNativeHeaderModel || element.type == ArticleElementType.HEADING ||
                element.type == ArticleElementType.INTER_TITLE
            textView.setTypeface(null, if (isTitle) Typeface.BOLD else Typeface.NORMAL)
            val size = if (isTitle) 22f else 16f
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * (element.textSizeMultiplier ?: 1.0).toFloat())
            textView.setLineSpacing(0f, (element.lineSpacingMultiplier ?: 1.0).toFloat())
            textView.setTextColor(if (element.displayMode == DisplayMode.DARK) 0xFFEEEEEE.toInt() else 0xFF222222.toInt())
            textView.setOnClickListener { view -> element.clickListener?.invoke(view, element) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleElementViewHolder {
        val textView = TextView(parent.context)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding / 2, padding, padding / 2)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return ArticleElementViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ArticleElementViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object ElementDiff : DiffUtil.ItemCallback<ArticleElement>() {
        override fun areItemsTheSame(oldItem: ArticleElement, newItem: ArticleElement) = oldItem === newItem

        override fun areContentsTheSame(oldItem: ArticleElement, newItem: ArticleElement) = oldItem == newItem
    }
}
