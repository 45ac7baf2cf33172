/*
 * Renders an article header's texts: title, surtitle, subtitle, rubric tag and a meta line that
 * joins reading time and author beside an icon. The constructor inflates the layout, checks each
 * required view and packs them into a binding that every other method reads. setModel fills each
 * text from the model, shows or hides it, and then applies the model's selectability.
 * applyDisplayMode recolors the same views per mode and does not depend on setModel, so the two
 * can be called in either order.
 */
package com.evdarix.onereader.feature.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.ui.text.WrapContentWidthTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import databinding.ArticleHeaderTextsBinding
import html.fromHtml

/**
 * Compound view whose children come from inflating article_header_texts into itself; defStyleAttr
 * is fixed at 0.
 */
class ArticleHeaderTextsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Assigned once in init and public, so callers can reach the child views directly.
     */
    var binding: ArticleHeaderTextsBinding

    init {
        // Inflating with this as root attaches the layout's views as children, which is what the
        // findViewById lookups below search.
        LayoutInflater.from(
            context
        ).inflate(
            R.layout.article_header_texts,
            this
        )

        // Every view of the layout is required: the first missing one aborts with its resource name
        val metaView = findViewById<TextView>(R.id.meta_view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.meta_view)))
        val tag = findViewById<WrapContentWidthTextView>(R.id.tag)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.tag)))
        // The container and the barrier are only checked for presence; neither is kept in the
        // binding.
        findViewById<ConstraintLayout>(R.id.header_texts_container)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.header_texts_container)))
        findViewById<Barrier>(R.id.meta_barrier)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.meta_barrier)))
        val subtitle = findViewById<TextView>(R.id.subtitle)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.subtitle)))
        val surtitle = findViewById<WrapContentWidthTextView>(R.id.surtitle)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.surtitle)))
        val metaGroup = findViewById<Group>(R.id.meta)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.meta)))
        val author = findViewById<TextView>(R.id.author)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.author)))
        val icon = findViewById<ImageView>(R.id.icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.icon)))
        val title = findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.title)))

        // Arguments are positional and must follow the binding constructor's order: root, meta
        // view, tag, subtitle, surtitle, meta group, author, icon, title.
        binding = ArticleHeaderTextsBinding(
            this,
            metaView,
            tag,
            subtitle,
            surtitle,
            metaGroup,
            author,
            icon,
            title,
        )
    }

    /**
     * Shows the trimmed subtitle parsed by fromHtml and hides the view for null or empty input.
     * Visibility follows the raw string, so a value of only spaces is shown with empty text.
     */
    private fun setSubtitle(subtitle: String?) {
        binding.subtitle.apply {
            text = subtitle?.trim()?.fromHtml(null)

            if (subtitle.isNullOrEmpty()) {
                hide()
            } else {
                show()
            }
        }
    }

    private fun setSurtitle(surtitle: String?) {
        binding.surtitle.apply {
            text = surtitle?.trim()?.fromHtml(null)

            if (surtitle.isNullOrEmpty()) {
                hide()
            } else {
                show()
            }
        }
    }

    /**
     * Unlike the other setters, the tag is neither trimmed nor parsed by fromHtml.
     */
    private fun setTag(tag: String?) {
        binding.tag.apply {
            text = tag

            if (tag.isNullOrEmpty()) {
                hide()
            } else {
                show()
            }
        }
    }

    /**
     * One flag for all six text views; the icon and the group are left as they are.
     */
    private fun setTextIsSelectable(isSelectable: Boolean) {
        binding.title.setTextIsSelectable(isSelectable)
        binding.surtitle.setTextIsSelectable(isSelectable)
        binding.subtitle.setTextIsSelectable(isSelectable)
        binding.tag.setTextIsSelectable(isSelectable)
        binding.author.setTextIsSelectable(isSelectable)
        binding.metaView.setTextIsSelectable(isSelectable)
    }

    /**
     * Same rule as setSubtitle: null or empty hides the title, otherwise the trimmed text parsed
     * by fromHtml is shown.
     */
    private fun setTitle(title: String?) {
        binding.title.apply {
            text = title?.trim()?.fromHtml(null)

            if (title.isNullOrEmpty()) {
                hide()
            } else {
                show()
            }
        }
    }

    /**
     * LIGHT and DARK each have their own color resources, and every other mode falls back to the
     * Auto variant. Colors are resolved against this view's context on each call, so nothing is
     * cached between mode changes.
     */
    fun applyDisplayMode(displayMode: DisplayMode) {
        // Shared by the author text and the icon tint, so the meta line's text and icon get the
        // same color.
        val metaColor = when (displayMode) {
            DisplayMode.LIGHT -> R.color.colorArticleMetaTextLight
            DisplayMode.DARK -> R.color.colorArticleMetaTextDark
            else -> R.color.colorArticleMetaTextAuto
        }
        val colorIntBackground = when (displayMode) {
            DisplayMode.LIGHT -> R.color.colorArticleTagBackgroundLight
            DisplayMode.DARK -> R.color.colorArticleTagBackgroundDark
            else -> R.color.colorArticleTagBackgroundAuto
        }
        binding.tag.apply {
            setTextColor(ContextCompat.getColor(context, colorIntBackground))
            // The tag gets a tint list rather than a plain color, so its background drawable is
            // recolored in place.
            backgroundTintList = ContextCompat.getColorStateList(context, when (displayMode) {
                DisplayMode.LIGHT -> R.color.colorArticleTagBackgroundTintLight
                DisplayMode.DARK -> R.color.colorArticleTagBackgroundTintDark
                else -> R.color.colorArticleTagBackgroundTintAuto
            })
        }
        binding.author.setTextColor(ContextCompat.getColor(context, metaColor))
        binding.icon.imageTintList = ContextCompat.getColorStateList(context, metaColor)
        binding.subtitle.setTextColor(ContextCompat.getColor(context, when (displayMode) {
            DisplayMode.LIGHT -> R.color.colorArticleSubtitleTextLight
            DisplayMode.DARK -> R.color.colorArticleSubtitleTextDark
            else -> R.color.colorArticleSubtitleTextAuto
        }))
        binding.surtitle.setTextColor(ContextCompat.getColor(context, when (displayMode) {
            DisplayMode.LIGHT -> R.color.colorArticleSurtitleTextLight
            DisplayMode.DARK -> R.color.colorArticleSurtitleTextDark
            else -> R.color.colorArticleSurtitleTextAuto
        }))
        binding.title.setTextColor(ContextCompat.getColor(context, when (displayMode) {
            DisplayMode.LIGHT -> R.color.colorArticleTitleTextLight
            DisplayMode.DARK -> R.color.colorArticleTitleTextDark
            else -> R.color.colorArticleTitleTextAuto
        }))
    }

    /**
     * Every text is rewritten on each call, so a field that turns null hides its view again.
     */
    fun setModel(model: ArticleNativeHeaderModel) {
        setTitle(model.title)
        setSubtitle(model.subtitle)
        setSurtitle(model.surtitle)
        setTag(model.rubric)

        val readingTime = model.readingTime
        val author = model.author

        binding.apply {
            // Four cases from the two meta fields. Both empty hides the line and clears the author
            // text. Reading time only, say "5", shows the icon and the formatted reading-time
            // string after four spaces. Author only hides the icon and shows the parsed author.
            // Both joins them with a middle dot and leaves the icon's visibility as an earlier
            // call set it.
            if (readingTime.isNullOrEmpty() && author.isNullOrEmpty()) {
                metaGroup.hide()
                this.author.text = null
                metaView.hide()
            } else {
                if (author.isNullOrEmpty()) {
                    metaView.show()
                    metaGroup.show()
                    icon.show()
                    this.author.text = "    ${context.getString(R.string.article_header_reading_time, readingTime)}"
                } else {
                    if (readingTime.isNullOrEmpty()) {
                        metaGroup.show()
                        metaView.show()
                        icon.hide()
                        this.author.text = author.fromHtml(null)
                    } else {
                        metaGroup.show()
                        metaView.show()
                        this.author.text = "    ${context.getString(R.string.article_header_reading_time, readingTime)} · ${author.fromHtml(null)}"
                    }
                }
            }
        }

        // Selectability comes from the model on every call, so a later model can switch it off
        // again.
        setTextIsSelectable(model.isArticleTextSelectable)
    }
}
