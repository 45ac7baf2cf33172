/*
 * Shows one native article's elements as rows built in code. Each row is a vertical LinearLayout
 * with an image above a text view. Binding picks the image and the HTML text from the element's
 * model class. It then styles the text from the element's size and spacing multipliers and its
 * display mode, which AdvertElements copies in from its page. Each bind also stores a rebind
 * callback in the element, so a settings change can redraw the row.
 */
package com.evdarix.onereader.feature.article

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.NextArticleModel

/**
 * The article view's elements, each with its type, and the list that shows one article's
 * elements: a picture for each image (and a header's picture), a line of text for each header,
 * text, section, issue and next-article element.
 */
class ArticleAdapter : ListAdapter<ArticleAdapter.ArticleElement, ArticleAdapter.ArticleElementViewHolder>(ElementDiff) {

    /**
     * The type is mutable and is read at bind time. It makes HEADING and INTER_TITLE bold and
     * hides a NO_IMAGE_HEADER's picture.
     */
    open class ArticleElement(open var type: ArticleElementType) {
        /**
         * Subclasses override this to make their text selectable.
         */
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

    /**
     * getItemViewType is not overridden, so every row shares one view type and one layout. These
     * types only change how bind styles the row.
     */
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

    class ArticleElementViewHolder(
        val itemLayout: LinearLayout,
        val imageView: ImageView,
        val textView: TextView,
    ) : RecyclerView.ViewHolder(itemLayout) {

        fun bind(element: ArticleElement) {
            element.alertModelUpdated = { bind(element) }
            // A picture shows above its text; a tap opens it full screen (its address is the data).
            val image = when (element) {
                is ArticleNativeImageModel -> element.imageContent
                is ArticleNativeHeaderModel -> element.imageContent.takeIf { element.type != ArticleElementType.NO_IMAGE_HEADER }
                else -> null
            }
            imageView.visibility = if (image == null) View.GONE else View.VISIBLE
            // Glide fills the picture only when there is one; a row without a picture just hides
            // its image view.
            if (image != null) Glide.with(imageView).load(image.url).into(imageView)
            // Text-only rows hand a null URL to the listener.
            imageView.setOnClickListener { view -> element.clickListener?.invoke(view, image?.url) }
            // The issue's element leads back to its issue.
            textView.id = if (element is ArticleParentIssueModel) R.id.summary_back_to_issue_button else View.NO_ID
            // Text is assembled as HTML. A header joins its non-null parts with line breaks, so a
            // title "A" and author "B" give "A<br>B". A section keeps only its text items, with a
            // blank line between them. An issue joins its title and number with a space.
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
            // The raw string is tested, so an element with no text becomes an image-only row.
            textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            textView.setTextIsSelectable(element.isArticleTextSelectable)
            // A header model is always bold; any other element is bold only if its type is HEADING
            // or INTER_TITLE.
            val isTitle = element is ArticleNativeHeaderModel || element.type == ArticleElementType.HEADING ||
                element.type == ArticleElementType.INTER_TITLE
            textView.setTypeface(null, if (isTitle) Typeface.BOLD else Typeface.NORMAL)
            val size = if (isTitle) 22f else 16f
            // A title with multiplier 1.2 gives 22 × 1.2 = 26.4sp. A paragraph with a null
            // multiplier stays at 16sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * (element.textSizeMultiplier ?: 1.0).toFloat())
            // The multiplier scales the line height and adds nothing extra; null keeps normal
            // spacing.
            textView.setLineSpacing(0f, (element.lineSpacingMultiplier ?: 1.0).toFloat())
            // Only DARK gives light text; AUTO and any other mode give near-black text.
            textView.setTextColor(if (element.displayMode == DisplayMode.DARK) 0xFFEEEEEE.toInt() else 0xFF222222.toInt())
            // The text's click hands over the element itself, whereas the image's click hands over
            // its URL.
            textView.setOnClickListener { view -> element.clickListener?.invoke(view, element) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleElementViewHolder {
        val context = parent.context
        // This is 16dp in pixels. At density 2.0 that is 32px at the sides and 16px above and
        // below the text.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val itemLayout = LinearLayout(context)
        itemLayout.orientation = LinearLayout.VERTICAL
        itemLayout.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val imageView = ImageView(context)
        imageView.id = R.id.summary_image
        // Together with wrap-content height, this lets the picture keep its aspect ratio at full
        // width.
        imageView.adjustViewBounds = true
        itemLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textView = TextView(context)
        textView.setPadding(padding, padding / 2, padding, padding / 2)
        itemLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ArticleElementViewHolder(itemLayout, imageView, textView)
    }

    override fun onBindViewHolder(holder: ArticleElementViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object ElementDiff : DiffUtil.ItemCallback<ArticleElement>() {
        /**
         * Identity decides whether an element is the same item. Contents use equals, so a subclass
         * without its own equals compares by identity here too.
         */
        override fun areItemsTheSame(oldItem: ArticleElement, newItem: ArticleElement) = oldItem === newItem

        override fun areContentsTheSame(oldItem: ArticleElement, newItem: ArticleElement) = oldItem == newItem
    }
}
