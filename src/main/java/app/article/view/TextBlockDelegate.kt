/*
 * Binds one article text block into a TextView, first undoing whatever a recycled holder kept from
 * its last bind. Each bind resets size, color and typeface, then picks a text appearance or
 * visibility from the block style, shows a list marker, and sets a boxed background and margins
 * from the decorations. Last it builds a spannable with a relative size span plus bold, italic,
 * underline and link spans from the inline styles. Defaults captured at construction let
 * resetBlockStyling restore the background and margins, and links reach listener through LinkSpan.
 */
package app.article.view

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.binders.BaseViewHolder
import app.article.detail.UrlOpener
import app.log.Logger
import app.ui.binding2.TextBlockBinding
import com.midezo.kmm.logic.article.html.TextBlock

class TextBlockDelegate(
    val binding: TextBlockBinding,
    val listener: UrlOpener,
) : BaseViewHolder(binding) {

    /**
     * Captured once from the inflated layout; resetBlockStyling puts this background back before
     * decorations are applied.
     */
    private val defaultBackground = binding.rootView.background
    /**
     * Stored as a copy, so later setMargins calls on the root's live params cannot change these
     * defaults; it is null when the root's params are not LinearLayout.LayoutParams, and then
     * margins are never reset.
     */
    private val defaultParams = (binding.rootView.layoutParams as? LinearLayout.LayoutParams)
        ?.let { LinearLayout.LayoutParams(it) }

    // The layout's text size and colors, which a header's text appearance replaces until reset.
    private val defaultTextSize = binding.textView.textSize
    private val defaultTextColors = binding.textView.textColors

    override fun bind(item: ArticleItem<*>) {
        if (item !is ArticleItem.TextItem) return

        val textBlock = item.value

        binding.quoteBar.visibility = if (textBlock.style == TextBlock.BlockStyle.BLOCKQUOTE) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val textView = binding.textView
        textView.visibility = View.VISIBLE

        // Applied only when the block asks for it and the device runs API 28 or later.
        if (textBlock.hasLineBreakStyle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextViewHelper.setLineBreakStyle(textView)
        }

        // A reused holder may keep a header's appearance, so the layout's comes back first.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        textView.setTextColor(defaultTextColors)
        // A null typeface with NORMAL drops any bold or italic typeface an earlier appearance set.
        textView.setTypeface(null, Typeface.NORMAL)
        // Branches follow the declaration order of TextBlock.BlockStyle.
        when (textBlock.style.ordinal) {
            // Ordinals 0, 6 and 8 keep the layout's text appearance.
            0, 6, 8 -> {
            }

            // Ordinals 1 to 5 each apply a fixed text appearance resource, which replaces the size
            // and colors just reset.
            1 -> {
                textView.setTextAppearance(2132149238)
            }

            2 -> {
                textView.setTextAppearance(2132149239)
            }

            3 -> {
                textView.setTextAppearance(2132149240)
            }

            4 -> {
                textView.setTextAppearance(2132149241)
            }

            5 -> {
                textView.setTextAppearance(2132149242)
            }

            // Ordinal 7 hides the view, but the rest of bind still runs, so the text and spans are
            // set on the hidden view.
            7 -> {
                textView.visibility = View.GONE
            }

            // Ordinals 9 and 10 show the view only when the text has non-whitespace content.
            9, 10 -> {
                textView.visibility = if (!textBlock.text.isBlank()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // A marker needs non-blank text plus an unordered or ordered list decoration; a blank list
        // item gets neither marker nor padding.
        val hasMarker = !textBlock.text.isBlank() && textBlock.decorations.any {
            listOf(
                TextBlock.Decoration.DecorationType.UNORDERED_ELEMENT,
                TextBlock.Decoration.DecorationType.ORDERED_ELEMENT,
            ).contains(it.type)
        }
        binding.markerView.visibility = if (hasMarker) View.VISIBLE else View.GONE

        if (hasMarker) {
            val padding =
                binding.rootView.context.resources
                    .getDimensionPixelOffset(2131166498)
            // List items get equal start, top and end padding from one dimension resource, with no
            // bottom padding.
            textView.setPadding(padding, padding, padding, 0)
        }

        /*
         * Loop through Text Block Decorations, to apply backgrounds.
         */
        resetBlockStyling()
        // Decoration ordinals 0 and 1 each pick one of three backgrounds by position: first, last
        // or middle. A decoration that is both first and last takes the first one, since isFirst
        // is checked before isLast. If several such decorations are present, the last in the list
        // sets the final background and margins; other ordinals leave the reset defaults.
        for (decoration in textBlock.decorations) {
            when (decoration.type.ordinal) {
                0 -> {
                    val background = if (decoration.isFirst) {
                        2131231548
                    } else if (decoration.isLast) {
                        2131231546
                    } else {
                        2131231547
                    }
                    // The first block gets a top margin, the last a bottom margin, and a middle
                    // block neither.
                    setBlockMargins(decoration.isFirst, decoration.isLast)
                    binding.rootView.setBackgroundResource(background)
                }

                1 -> {
                    val background = if (decoration.isFirst) {
                        2131231551
                    } else if (decoration.isLast) {
                        2131231549
                    } else {
                        2131231550
                    }
                    setBlockMargins(decoration.isFirst, decoration.isLast)
                    binding.rootView.setBackgroundResource(background)
                }

                else -> {
                }
            }
        }

        // Scales the whole text by item.textSize, so 1.2 draws it 20% larger than the view's text
        // size.
        val text = SpannableString(textBlock.text)
        text.setSpan(
            RelativeSizeSpan(item.textSize),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // Copied into a builder so that the inline spans sit on top of the size span.
        val spannableText = SpannableStringBuilder(text)

        for (inlineStyle in textBlock.inlineStyles) {
            try {
                // Branches follow the declaration order of the inline style enum.
                when (inlineStyle.style.ordinal) {
                    // Each span end is clamped to the text length: offset 5 with length 10 on 12
                    // characters ends at 12. An offset outside the text still throws and reaches
                    // the catch below.
                    0 -> spannableText
                        .setSpan(
                            StyleSpan(Typeface.BOLD),
                            inlineStyle.offset,
                            minOf(
                                inlineStyle.length + inlineStyle.offset,
                                textBlock.text.length,
                            ),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                        )

                    1 -> spannableText
                        .setSpan(
                            StyleSpan(Typeface.ITALIC),
                            inlineStyle.offset,
                            minOf(
                                inlineStyle.length + inlineStyle.offset,
                                textBlock.text.length,
                            ),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                        )

                    2 -> {
                        // A link span is added only when a URL is present.
                        if (inlineStyle.url != null) {
                            spannableText
                                .setSpan(
                                    LinkSpan(
                                        inlineStyle = inlineStyle,
                                        textBlockDelegate = this,
                                    ),
                                    inlineStyle.offset,
                                    minOf(
                                        inlineStyle.length + inlineStyle.offset,
                                        textBlock.text.length,
                                    ),
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                                )
                        }
                    }

                    3 -> spannableText
                        .setSpan(
                            UnderlineSpan(),
                            inlineStyle.offset,
                            minOf(
                                inlineStyle.length + inlineStyle.offset,
                                textBlock.text.length,
                            ),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                        )

                    // Ordinals 4 and 5 add no span.
                    4, 5 -> {
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            } catch (e: IndexOutOfBoundsException) {
                // A bad range skips only that inline style; later styles are still applied.
                Logger.d(
                    "Inline Style skipped - Failed to apply style to $textBlock." +
                            "\nInvalid inline style: $inlineStyle.",
                    e,
                )
            }
        }
        textView.text = spannableText
        // LinkMovementMethod lets taps on a LinkSpan reach its onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Uses one dimension for both side margins and for whichever of top or bottom is requested.
     * Does nothing when the root's params are not LinearLayout.LayoutParams, and setting the
     * params again makes the view lay out anew.
     */
    fun setBlockMargins(addTopMargin: Boolean, addBottomMargin: Boolean) {
        val layoutParams = binding.rootView.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.let { params ->
            val sideMargin = binding.rootView.context.resources.getDimensionPixelOffset(2131166493)
            params.setMargins(
                0,
                if (addTopMargin) sideMargin else 0,
                0,
                if (addBottomMargin) sideMargin else 0,
            )
            params.marginStart = sideMargin
            params.marginEnd = sideMargin
            binding.rootView.layoutParams = params
        }
    }

    /**
     * Restores the captured background, then copies the stored default margins onto the current
     * params; it stops after the background when the defaults or the current params are missing.
     */
    private fun resetBlockStyling() {
        binding.rootView.background = defaultBackground
        val defaults = defaultParams ?: return
        val params = binding.rootView.layoutParams as? LinearLayout.LayoutParams ?: return
        params.setMargins(defaults.leftMargin, defaults.topMargin, defaults.rightMargin, defaults.bottomMargin)
        params.marginStart = defaults.marginStart
        params.marginEnd = defaults.marginEnd
        binding.rootView.layoutParams = params
    }

}
