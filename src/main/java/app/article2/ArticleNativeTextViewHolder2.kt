/*
 * Shows an article paragraph as HTML in an OrTextView and applies the model's text styling. bind
 * runs updateText, which sets the content, visibility, style and selectability. rebind only calls
 * applyTextStyle, so a style change does not parse the HTML again. Both steps are open, so
 * subclasses can replace either one.
 */
package app.article2

import android.util.Log
import android.view.View
import app.media.json.HtmlConverter
import app.util.StringUtils
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

open class ArticleNativeTextViewHolder2(
    view: View
) : ArticleAdapter.ViewHolder(view) {

    /**
     * Looked up on first access through getTextView and cached after that.
     */
    private val contentView by lazy { itemView.findViewById<OrTextView>(R.id.content) }

    open fun applyTextStyle(element: ArticleElement) {
        if (element !is ArticleNativeTextModel) {
            Log.d("o", "onModelUpdated: model wrong type $element")
            return
        }
        val model = element
        with(getTextView()) {
            // Each setting is applied only when it is non-null, so a null keeps whatever the view
            // already had, including a value from an earlier model in a recycled holder.
            model.lineSpacingMultiplier?.let { setLineSpacingMultiplier(it.toDouble()) }
            model.textSizeMultiplier?.let { setTextSizeMultiplier(it.toDouble()) }
            model.onToggleNavListener?.let { onClickCallback = it }
            applyDisplayMode(model.displayMode)
        }
    }

    override fun rebind(model: AlertModel) {
        applyTextStyle(model as ArticleElement)
    }

    override fun bind(model: AlertModel) {
        updateText(model as ArticleElement)
    }

    open fun updateText(element: ArticleElement) {
        if (element !is ArticleNativeTextModel) {
            Log.d("o", "onModelUpdated: model wrong type $element")
            return
        }
        val model = element
        when {
            // Blank content hides the view but leaves the old text in place; style and
            // selectability are still applied below.
            StringUtils.isBlank(model.content) -> hide(getTextView())
            else -> {
                getTextView().text = HtmlConverter.fromHtml(model.content, null)
                show(getTextView())
            }
        }
        applyTextStyle(element)
        // Selectability is set again on every updateText, after the text is assigned.
        getTextView().setTextIsSelectable(element.isArticleTextSelectable)
    }

    fun getTextView(): OrTextView {
        return contentView
    }
}
