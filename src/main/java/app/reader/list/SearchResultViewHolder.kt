/*
 * Binds an ArticleItem into a search result row and colors the row per display mode. bind fills
 * title, highlighted summary and author, bookmark, badge group and click handler, then starts a
 * thumbnail load: it wraps an ImageLoadListener2 holding this holder in a BitmapRequest, hands
 * that to the model's image loader and keeps it in imageTarget. release clears that request, and
 * bind calls it before every new load.
 */
package app.reader.list

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.bitmap.BitmapRequest
import app.image.transform.FitCenterTransform
import app.image.transform.RoundedCornersTransform
import app.reader.list.ArticleItemConfig.ArticleItemType
import app.reader.list.ArticleItemConfig.ItemModel
import app.reader.list.items.ArticleItem
import app.theme.getModeColor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import vision.FaceCenterCropTransform

class SearchResultViewHolder(private val rootView: View) : ArticleItemConfig.ItemViewHolder(rootView) {

    private val summary: TextView by lazy { rootView.findViewById(R.id.summary) }
    private val author: TextView by lazy { rootView.findViewById(R.id.author) }
    private val title: TextView by lazy { rootView.findViewById(R.id.title) }
    private val typeIcon: ImageView by lazy { rootView.findViewById(R.id.articleTypeIndicator) }
    private val badge: TextView by lazy { rootView.findViewById(R.id.badge) }
    private val bookmark: ImageView by lazy { rootView.findViewById(R.id.bookmark) }
    /**
     * Public because ImageLoadListener2 writes the loaded image into it through this holder.
     */
    val thumbnail: ImageView by lazy { rootView.findViewById(R.id.thumbnail) }
    private val group: Group by lazy { rootView.findViewById(R.id.group) }
    private val divider: View by lazy { rootView.findViewById(R.id.divider) }

    /**
     * The request from the latest bind, or null when no thumbnail load was started or release ran.
     */
    var imageTarget: BitmapRequest? = null

    override fun release() {
        // The request's target is cleared before the reference is dropped, so the request itself
        // no longer holds it.
        imageTarget?.target = null
        imageTarget = null
    }

    override fun applyTheme(model: ItemModel) {
        val context = itemView.context
        val mode = model.displayMode
        divider.setBackgroundColor(model.displayMode.getModeColor(context))
        val summaryColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.list_item_summary_auto_color
            DisplayMode.DARK -> R.color.list_item_summary_dark_color
            DisplayMode.LIGHT -> R.color.list_item_summary_light_color
        }
        summary.setTextColor(ContextCompat.getColor(context, summaryColorRes))
        val authorColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.list_item_author_auto_color
            DisplayMode.LIGHT -> R.color.list_item_author_light_color
            DisplayMode.DARK -> R.color.list_item_author_dark_color
        }
        author.setTextColor(ContextCompat.getColor(context, authorColorRes))
        val titleColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.list_item_title_auto_color
            DisplayMode.LIGHT -> R.color.list_item_title_light_color
            DisplayMode.DARK -> R.color.list_item_title_dark_color
        }
        title.setTextColor(ContextCompat.getColor(context, titleColorRes))
        val highlightColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.list_item_highlight_color_auto
            DisplayMode.LIGHT -> R.color.list_item_highlight_color_light
            DisplayMode.DARK -> R.color.list_item_highlight_color_dark
        }
        // The highlight color goes on the title's background tint, drawn over the background with
        // SRC_OVER.
        title.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, highlightColorRes))
        title.backgroundTintMode = PorterDuff.Mode.SRC_OVER
        val typeColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.article_item_type_icon_tint_auto
            DisplayMode.LIGHT -> R.color.article_item_type_icon_tint_light
            DisplayMode.DARK -> R.color.article_item_type_icon_tint_dark
        }
        val tint = ColorStateList.valueOf(ContextCompat.getColor(context, typeColorRes))
        typeIcon.imageTintList = tint
        badge.setTextColor(tint)
        val tintRes = when (mode) {
            DisplayMode.AUTO -> R.color.article_item_bookmark_tint_auto
            DisplayMode.LIGHT -> R.color.article_item_bookmark_tint_light
            DisplayMode.DARK -> R.color.article_item_bookmark_tint_dark
        }
        // Loaded as a color state list, unlike the plain colors above; the non-null assertion
        // throws if the resource yields none.
        bookmark.imageTintList = ContextCompat.getColorStateList(context, tintRes)!!
    }

    override fun bind(model: ItemModel) {
        // Models of any other type are logged and skipped, leaving this row's previous content in
        // place.
        if (model !is ArticleItem) {
            Log.e("A", "onModelBound: model wrong type $model")
            return
        }
        val context = itemView.context

        divider.visibility = if (model.dividerVisible) View.VISIBLE else View.GONE

        title.text = model.title?.fromHtml()

        // Summary and author go through buildHighlightedText so a highlight tag in the text
        // becomes a span; a null field clears the view.
        summary.text = model.summary?.let { buildHighlightedText(rootView.context, it) }
        author.text = model.author?.let { buildHighlightedText(rootView.context, it) }

        summary.post {
        }

        // A null bookmarked state hides the icon entirely; true or false picks the icon and wires
        // clicks to the model.
        val bookmarkRes = when (model.bookmarked) {
            true -> R.drawable.ic_bookmarked
            false -> R.drawable.ic_not_bookmarked
            null -> null
        }
        bookmarkRes?.let {
            bookmark.show()
            bookmark.setImageResource(it)
            bookmark.setOnClickListener { model.onBookmarkClicked() }
        } ?: bookmark.hide()

        // Without a badge the whole group is hidden, not only the badge text; with one, the text
        // is the id_number string formatted with the badge.
        model.badge
            ?.let {
                badge.text = itemView.context.getString(R.string.id_number, it)
                group.show()
            } ?: group.hide()

        // Drops the request left from the item this recycled holder showed before, so imageTarget
        // refers to the current load only.
        release()
        model.imageLoader?.let { loader ->
            thumbnail.show()

            // Big-image articles get the large placeholder, all other types the small one, which
            // is also passed to the listener as Glide's placeholder.
            val placeholder = if (model.type == ArticleItemType.ARTICLE_BIG_IMAGE) {
                R.drawable.placeholder_empty_large
            } else {
                R.drawable.placeholder_empty_small
            }
            thumbnail.setImageResource(placeholder)

            // faceCrop chooses FaceCenterCropTransform, otherwise FitCenterTransform; the corner
            // radius transform is applied after it.
            val imageTransformation = if(model.faceCrop) {
                FaceCenterCropTransform()
            } else {
                FitCenterTransform()
            }

            val radiusTransform = RoundedCornersTransform(
                context.resources.getDimensionPixelOffset(R.dimen.thumbnail_corner_size)
            )

            val imageTarget = BitmapRequest(
                ImageLoadListener2(
                    context,
                    placeholder,
                    imageTransformation,
                    radiusTransform,
                    this
                )
            )

            // The loader gets the context and the request, which is kept afterwards so the next
            // bind or release can clear it.
            loader.invoke(context, imageTarget)
            this.imageTarget = imageTarget

        } ?: run {
            // Without an image loader the thumbnail is hidden and no request is kept.
            thumbnail.hide()
        }
        // A null onClick clears the listener so a recycled row does not keep the previous item's
        // click action.
        model.onClick?.let { listener ->
            itemView.setOnClickListener { listener.invoke() }
        } ?: itemView.setOnClickListener(null)
    }

}
