/*
 * Custom ConstraintLayout that inflates its own header layout when constructed and binds the child
 * views, failing at once if an expected child is absent. setModel is the single public entry
 * point. It fills the title, subtitle and surtitle through HtmlText and the rubric as plain text.
 * It then builds one info line from reading time and author, and last applies one selectability
 * flag to the text views. Each text setter shows or hides its view depending on whether its input
 * is null or empty, so a reused header has those texts and visibilities replaced on every call.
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
import bindings.ArticleHeaderHalfHeightTextsBinding
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.ui.text.WrapContentWidthTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import html.HtmlText
import views.ViewFinder

class ArticleHeaderHalfHeightTextsView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Assigned once in init; every setter reaches its child views through this binding instead of
     * looking them up again.
     */
    var binding: ArticleHeaderHalfHeightTextsBinding

    init {
        // Inflating with this as root attaches the layout's views as children of this view, which
        // the lookups below then search.
        LayoutInflater.from(getContext()).inflate(R.layout.article_header_half_height_texts, this)
        // Every child view is required; the first missing one is reported by its resource name.
        binding = run {
            // id is advanced just before each lookup, so when a lookup yields null the chain falls
            // through with id still naming that view for the error below.
            var id = 2131427525
            val infoLabel = ViewFinder.findChildViewById(2131427525, this) as TextView?
            if (infoLabel != null) {
                id = 2131427526
                val rubric = ViewFinder.findChildViewById(2131427526, this) as WrapContentWidthTextView?
                if (rubric != null) {
                    id = 2131427527
                    // This ConstraintLayout and the Barrier checked next are only tested for
                    // presence; neither is passed to the binding.
                    if ((ViewFinder.findChildViewById(2131427527, this) as ConstraintLayout?) != null) {
                        id = 2131427528
                        if ((ViewFinder.findChildViewById(2131427528, this) as Barrier?) != null) {
                            id = 2131427529
                            val subtitle = ViewFinder.findChildViewById(2131427529, this) as TextView?
                            if (subtitle != null) {
                                id = 2131427530
                                val surtitle =
                                    ViewFinder.findChildViewById(2131427530, this) as WrapContentWidthTextView?
                                if (surtitle != null) {
                                    id = 2131427531
                                    val infoGroup = ViewFinder.findChildViewById(2131427531, this) as Group?
                                    if (infoGroup != null) {
                                        id = 2131427532
                                        val infoText = ViewFinder.findChildViewById(2131427532, this) as TextView?
                                        if (infoText != null) {
                                            id = 2131427533
                                            val readingTimeIcon =
                                                ViewFinder.findChildViewById(2131427533, this) as ImageView?
                                            if (readingTimeIcon != null) {
                                                id = 2131427534
                                                val title =
                                                    ViewFinder.findChildViewById(2131427534, this) as TextView?
                                                if (title != null) {
                                                    // Reached only when all ten lookups succeed; the
                                                    // binding receives this view plus eight of the found
                                                    // children.
                                                    return@run ArticleHeaderHalfHeightTextsBinding(
                                                        this, infoLabel, rubric, subtitle, surtitle, infoGroup,
                                                        infoText, readingTimeIcon, title
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any failed lookup ends here, so construction throws instead of leaving binding
            // unassigned; getResourceName turns the recorded id into a readable name for the
            // message.
            val resourceName = resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    private fun setSubtitle(subtitle: String?) {
        binding.subtitle.apply {
            // Null input gives null text; otherwise the string is trimmed before it is passed to
            // HtmlText.fromHtml.
            text = subtitle?.trim()?.let { HtmlText.fromHtml(it, null) }

            // Visibility follows the raw argument, not the parsed text: null or empty hides the
            // view, anything else shows it.
            if (subtitle.isNullOrEmpty()) hide() else show()
        }
    }

    private fun setSurtitle(surtitle: String?) {
        binding.surtitle.apply {
            // Same rules as setSubtitle, applied to the surtitle view.
            text = surtitle?.trim()?.let { HtmlText.fromHtml(it, null) }

            if (surtitle.isNullOrEmpty()) hide() else show()
        }
    }

    private fun setTag(tag: String?) {
        // Unlike the other text setters, the rubric is set exactly as given, with no trimming or
        // HTML parsing; null or empty hides it.
        binding.rubric.apply {
            text = tag

            if (tag.isNullOrEmpty()) hide() else show()
        }
    }

    private fun setTextIsSelectable(
        textIsSelectable: Boolean,
    ) {
        // The same flag goes to all six text views alike; the group and the icon are left
        // untouched.
        with(binding) {
            title.setTextIsSelectable(textIsSelectable)
            surtitle.setTextIsSelectable(textIsSelectable)
            subtitle.setTextIsSelectable(textIsSelectable)
            rubric.setTextIsSelectable(textIsSelectable)
            infoText.setTextIsSelectable(textIsSelectable)
            infoLabel.setTextIsSelectable(textIsSelectable)
        }
    }

    private fun setTitle(title: String?) {
        binding.title.apply {
            text = title?.trim()?.let { HtmlText.fromHtml(it, null) }

            if (title.isNullOrEmpty()) hide() else show()
        }
    }

    fun setModel(
        model: ArticleNativeHeaderModel
    ) {
        // Every call replaces all four texts, the info line and selectability from the model, so
        // one view can be rebound to another model.
        setTitle(model.title)
        setSubtitle(model.subtitle)
        setSurtitle(model.surtitle)
        setTag(model.rubric)

        val readingTime = model.readingTime
        val author = model.author

        // Three cases choose the info line; when both reading time and author are null or empty,
        // group and label are hidden and the text is cleared.
        if (readingTime.isNullOrEmpty() && author.isNullOrEmpty()) {
            binding.infoGroup.hide()
            binding.infoText.text = null
            binding.infoLabel.hide()
        } else if (!author.isNullOrEmpty()) {
            // Author and reading time together give four spaces, the formatted reading-time label,
            // a middle dot, then the author through HtmlText; for example reading time 5 and
            // author A give four spaces, the label for 5, " · " and A.
            if (readingTime.isNullOrEmpty().not()) {
                binding.infoGroup.show()
                binding.infoLabel.show()
                binding.infoText.text = "    ${
                    context.getString(
                        R.string.article_read_scoring_label, readingTime
                    )
                } · ${HtmlText.fromHtml(author, null)}"
            } else {
                binding.infoGroup.show()
                binding.infoLabel.show()
                // Author without reading time hides the icon, and the text is the parsed author
                // alone, without the leading spaces.
                binding.readingTimeIcon.hide()
                binding.infoText.text = HtmlText.fromHtml(author, null)
            }
        } else {
            // Reading time without author shows the icon, and the text is four spaces followed by
            // the formatted reading-time label only.
            binding.infoLabel.show()
            binding.infoGroup.show()
            binding.readingTimeIcon.show()
            binding.infoText.text = "    ${
                context.getString(
                    R.string.article_read_scoring_label, readingTime
                )
            }"
        }

        // Applied last, once every text has been set.
        setTextIsSelectable(model.isArticleTextSelectable)
    }
}
