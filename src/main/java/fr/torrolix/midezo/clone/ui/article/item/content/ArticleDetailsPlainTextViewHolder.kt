/*
 * Lays out one article paragraph in a TextView, choosing its typography, background drawable and
 * margins from the block style and decorations. The text is scaled by the wrapper's ratio and then
 * given inline spans. bind first restores the default size, colors and typeface captured at
 * construction, so the next block is not drawn with what the previous one set. Each decoration
 * picks a top, middle or bottom drawable, and applySpacing gives matching margins, so consecutive
 * blocks read as one framed or shaded box. Link ranges become clickable through
 * LinkMovementMethod.
 */
package fr.torrolix.midezo.clone.ui.article.item.content

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midezo.kmm.logic.article.html.TextBlock
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPlainTextItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsViewHolder
import fr.torrolix.midezo.clone.utils.StringUtils.toSpanRatioText
import fr.priralin.kmm.core.log.SharedLogger
import kotlin.math.min

/**
 * Plain text paragraph view holder.
 *
 * Renders a [TextBlock] inside an [ArticleDetailsPlainTextItemBinding].
 *
 * What it handles:
 * - Header levels (h1..h5) by changing text appearance.
 * - Inline styles (bold/italic/underline/hyperlink).
 * - Clickable links via [onUriClick].
 * - Highlight / frame decorations by drawing background styles.
 * - Lists (unordered/ordered) by padding + a visible "counter" view.
 * - Quote blockquotes (paragraph decoration).
 */
class ArticleDetailsPlainTextViewHolder(
    private val binding: ArticleDetailsPlainTextItemBinding,
    private val onUriClick: (String) -> Unit,
) : ArticleDetailsViewHolder(binding) {

    // The layout's text size and colors, which a header's text appearance replaces until reset.
    private val defaultTextSize = binding.articleDetailsPlainText.textSize
    private val defaultTextColors = binding.articleDetailsPlainText.textColors

    /**
     * Binds a paragraph to the holder.
     *
     * The wrapper's ratio is applied to the text via [toSpanRatioText].
     */
    override fun bind(wrapper: ArticleBlockFactory.BlockWrapper<*>) {
        // Non-text wrappers return early and leave the holder as it was.
        if (wrapper !is ArticleBlockFactory.BlockWrapper.Text) return

        val data = wrapper.data
        val ratio = wrapper.ratio

        // The quote bar is set on every bind, so a recycled holder loses it when the block is not
        // a BLOCKQUOTE.
        binding.articleDetailsQuoteDecoration.isVisible = data.blockStyle == TextBlock.BlockStyle.BLOCKQUOTE
        // The text is made visible before the style switch, which may hide it again for FRAME
        // blocks or blank list items.
        binding.articleDetailsPlainText.isVisible = true

        // Accessibility: heading role if supported.
        val isHeader = data.blockStyle in listOf(
            TextBlock.BlockStyle.HEADER_1, TextBlock.BlockStyle.HEADER_2, TextBlock.BlockStyle.HEADER_3,
            TextBlock.BlockStyle.HEADER_4, TextBlock.BlockStyle.HEADER_5, TextBlock.BlockStyle.HEADER_6
        )
        // isAccessibilityHeading exists from API 28, so earlier versions get no heading role.
        // HEADER_6 counts as a heading here even though it gets no header appearance below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.articleDetailsPlainText.isAccessibilityHeading = isHeader
        }

        // A recycled holder may keep a header's appearance, so the layout's comes back first.
        binding.articleDetailsPlainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        binding.articleDetailsPlainText.setTextColor(defaultTextColors)
        // Passing a null typeface with NORMAL clears any bold or italic left by a header
        // appearance.
        binding.articleDetailsPlainText.setTypeface(null, Typeface.NORMAL)
        // The block style is the primary driver for typography (h1..h5, lists, blockquote, etc.).
        when (data.blockStyle) {
            // Each header level replaces the defaults just restored with its own style; HEADER_6
            // keeps the defaults.
            TextBlock.BlockStyle.HEADER_1 -> binding.articleDetailsPlainText.setTextAppearance(R.style.Theme_Clone_Text_H1)
            TextBlock.BlockStyle.HEADER_2 -> binding.articleDetailsPlainText.setTextAppearance(R.style.Theme_Clone_Text_H2)
            TextBlock.BlockStyle.HEADER_3 -> binding.articleDetailsPlainText.setTextAppearance(R.style.Theme_Clone_Text_H3)
            TextBlock.BlockStyle.HEADER_4 -> binding.articleDetailsPlainText.setTextAppearance(R.style.Theme_Clone_Text_H4)
            TextBlock.BlockStyle.HEADER_5 -> binding.articleDetailsPlainText.setTextAppearance(R.style.Theme_Clone_Text_H5)
            TextBlock.BlockStyle.UNORDERED_LIST, TextBlock.BlockStyle.ORDERED_LIST -> {
                // An empty list item hides its text instead of showing a blank line.
                binding.articleDetailsPlainText.isVisible = data.text.isNotBlank()
            }

            TextBlock.BlockStyle.DEFAULT -> Unit
            TextBlock.BlockStyle.BLOCKQUOTE -> Unit
            // A FRAME block shows no text, but its view still takes part in the background and
            // spacing steps below.
            TextBlock.BlockStyle.FRAME -> binding.articleDetailsPlainText.isGone = true
            TextBlock.BlockStyle.HEADER_6 -> Unit
        }

        // The counter is shown when the text belongs to a list element.
        val hasLists = data.text.isNotBlank() && data.decorations.any {
            it.presentation in listOf(
                TextBlock.Decoration.Presentation.UNORDERED_ELEMENT,
                TextBlock.Decoration.Presentation.ORDERED_ELEMENT
            )
        }
        // For example, a blank text with an ORDERED_ELEMENT decoration hides the counter, because
        // both conditions must hold.
        binding.articleDetailsUnorderedListCounter.isVisible = hasLists

        if (hasLists) {
            // The padding is space_tiny on start, top and end, with zero at the bottom.
            val spacingTiny = binding.root.context.resources.getDimensionPixelOffset(R.dimen.space_tiny)
            binding.articleDetailsPlainText.setPadding(spacingTiny, spacingTiny, spacingTiny, 0)
        }

        // Decorations are used to draw backgrounds ("frame"/"surlignage") and spacing.
        data.decorations.forEach { decoration: TextBlock.Decoration ->
            when (decoration.presentation) {
                TextBlock.Decoration.Presentation.BORDER -> {
                    // isPresentationAddition is passed as top and closing as bottom. The opening
                    // block of a frame gets a top margin, the closing block gets a bottom margin,
                    // and middle blocks get neither.
                    applySpacing(this, decoration.isPresentationAddition, decoration.closing)
                    if (decoration.isPresentationAddition) {
                        // The top drawable is checked first, so a block that both opens and closes
                        // the frame gets the top drawable.
                        binding.root.setBackgroundResource(R.drawable.text_background_frame_top)
                    } else if (decoration.closing) {
                        binding.root.setBackgroundResource(R.drawable.text_background_frame_bottom)
                    } else {
                        binding.root.setBackgroundResource(R.drawable.text_background_frame_middle)
                    }
                }

                TextBlock.Decoration.Presentation.BACKGROUND -> {
                    // Same opening, closing and middle logic as BORDER, using the solid-fill
                    // drawables.
                    applySpacing(this, decoration.isPresentationAddition, decoration.closing)
                    if (decoration.isPresentationAddition) {
                        binding.root.setBackgroundResource(R.drawable.text_background_solid_top)
                    } else if (decoration.closing) {
                        binding.root.setBackgroundResource(R.drawable.text_background_solid_bottom)
                    } else {
                        binding.root.setBackgroundResource(R.drawable.text_background_solid_middle)
                    }
                }

                // List elements are displayed through [articleDetailsUnorderedListCounter].
                TextBlock.Decoration.Presentation.UNORDERED_ELEMENT -> Unit
                TextBlock.Decoration.Presentation.ORDERED_ELEMENT -> Unit
            }
        }

        // Rebuild the text as a SpannableStringBuilder to attach styles/links.
        val spanText = SpannableStringBuilder(data.text.toSpanRatioText(ratio))
        // Each range end is clamped to data.text.length: with a length of 10, a start of 8 and a
        // length of 5, the span covers 8 to 10. The start is not clamped. If setSpan throws
        // IndexOutOfBoundsException, the catch below skips only that range.
        data.inlineStyleRanges.forEach { inlineStyleRange ->
            try {

                when (inlineStyleRange.inlineStyle) {
                    /*
                        SPAN_INCLUSIVE_INCLUSIVE: the span extends to include text inserted at its start or at its end.
                    */
                    TextBlock.InlineStyleRange.InlineStyle.HYPERTEXT -> {
                        // A link without a url gets no span; onClick reads url again at tap time.
                        if (inlineStyleRange.url != null) {
                            spanText.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    inlineStyleRange.url?.apply {
                                        onUriClick.invoke(this)
                                    }
                                }
                            }, inlineStyleRange.startIndex, min(inlineStyleRange.startIndex + inlineStyleRange.length, data.text.length), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        }
                    }

                    TextBlock.InlineStyleRange.InlineStyle.BOLD -> spanText.setSpan(
                        StyleSpan(Typeface.BOLD),
                        inlineStyleRange.startIndex,
                        min(inlineStyleRange.startIndex + inlineStyleRange.length, data.text.length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    TextBlock.InlineStyleRange.InlineStyle.ITALIC -> spanText.setSpan(
                        StyleSpan(Typeface.ITALIC),
                        inlineStyleRange.startIndex,
                        min(inlineStyleRange.startIndex + inlineStyleRange.length, data.text.length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    TextBlock.InlineStyleRange.InlineStyle.UNDERLINE -> spanText.setSpan(
                        UnderlineSpan(),
                        inlineStyleRange.startIndex,
                        min(inlineStyleRange.startIndex + inlineStyleRange.length, data.text.length),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            } catch (e: IndexOutOfBoundsException) {
                // The warning logs the whole block and the failing range, and the loop moves on to
                // the next range.
                SharedLogger.warn(
                    "Inline Style skipped - Failed to apply style to $data.\n" +
                        "Invalid inline style: $inlineStyleRange.",
                    e
                )
            }
        }

        binding.articleDetailsPlainText.text = spanText
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the links
        // are drawn but do not respond.
        binding.articleDetailsPlainText.movementMethod = LinkMovementMethod.getInstance()
    }


    companion object {
        /**
         * Applies top/bottom and start/end margins for decoration blocks.
         */
        fun applySpacing(holder: ArticleDetailsPlainTextViewHolder, top: Boolean, bottom: Boolean) {
            val spacing = R.dimen.space_small
            // Margins change only when the root's params are LinearLayout.LayoutParams; otherwise
            // the method returns with nothing changed.
            val layoutParams = (holder.binding.root.layoutParams as? LinearLayout.LayoutParams) ?: return
            val spacingTinyPx = holder.binding.root.context.resources.getDimensionPixelOffset(spacing)
            // If space_small resolves to 8px, then top=true and bottom=false give top and bottom
            // margins of 8 and 0, and start and end are always set to 8.
            layoutParams.setMargins(0, spacingTinyPx.takeIf { top } ?: 0, 0, spacingTinyPx.takeIf { bottom } ?: 0)
            layoutParams.marginStart = spacingTinyPx
            layoutParams.marginEnd = spacingTinyPx
            // Setting layoutParams again is what makes the changed margins take effect, since the
            // view requests a new layout.
            holder.binding.root.layoutParams = layoutParams
        }
    }
}
