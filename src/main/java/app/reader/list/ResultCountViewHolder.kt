/*
 * Shows the result count of a LoadingListItem as a plural string and colors it for the item's
 * display mode; bind and applyTheme run the same routine, so either call refreshes text and color
 * together.
 */
package app.reader.list

import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.reader.list.ArticleItemConfig.ItemModel
import app.reader.list.items.LoadingListItem
import com.evdarix.onereader.data.DisplayMode

class ResultCountViewHolder(private val rootView: View) :
    ArticleItemConfig.ItemViewHolder(rootView) {

    private val countText: TextView by lazy { rootView.findViewById(R.id.countText) }

    override fun bind(model: ItemModel) {
        bindCount(model)
    }

    override fun applyTheme(model: ItemModel) {
        bindCount(model)
    }

    private fun bindCount(item: ItemModel) {
        // Other model types are logged and skipped, leaving whatever the view showed before.
        if (item !is LoadingListItem) {
            Log.e("k", "onModelBound: model wrong type $item")
            return
        }

        val count = item.count
        // count both selects the plural form and fills the format argument, so 1 and 5 can read
        // differently.
        countText.text =
            itemView.context.resources.getQuantityString(
                R.plurals.search_result,
                count,
                count
            )
        val mode = item.displayMode
        val textColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.result_text_color_auto
            DisplayMode.DARK -> R.color.result_text_color_dark
            DisplayMode.LIGHT -> R.color.result_text_color_light
        }
        val color = ContextCompat.getColor(rootView.context,textColorRes)
        countText.setTextColor(ColorStateList.valueOf(color))
    }
}
