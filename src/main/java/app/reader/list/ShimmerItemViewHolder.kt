/*
 * Drives a loading placeholder row built from view binding: bind passes the ShimmerItemModel's
 * shouldStart flag to the shimmer layout, and applyTheme colors the row for the display mode.
 */
package app.reader.list

import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import app.reader.list.ArticleItemConfig.ItemModel
import app.reader.list.items.ShimmerItemModel
import app.theme.getModeColor
import app.ui.binding.ShimmerItemBinding
import com.evdarix.onereader.data.DisplayMode

class ShimmerItemViewHolder(
    rootView: View,
) : ArticleItemConfig.ItemViewHolder(rootView)  {

    private val binding: ShimmerItemBinding = ShimmerItemBinding.bind(rootView)

    override fun bind(model: ItemModel) {
        // Other model types are logged and ignored, so the shimmer layout keeps its previous
        // state.
        if (model !is ShimmerItemModel) {
            Log.e("A", "onModelBound: model wrong type $model")
            return
        }
        binding.shimmerLayout.b(model.shouldStart)
    }

    override fun applyTheme(model: ItemModel) {
        val context = itemView.context
        val mode = model.displayMode
        // view4 takes the mode's base color from getModeColor, while view1, view2, view3 and view5
        // share one tint built from the mode-specific shimmer color.
        binding.view4.setBackgroundColor(model.displayMode.getModeColor(context))
        val shimmerColorRes = when (mode) {
            DisplayMode.AUTO -> R.color.shimmer_color_auto
            DisplayMode.DARK -> R.color.shimmer_color_dark
            DisplayMode.LIGHT -> R.color.shimmer_color_light
        }
        val tint = ColorStateList.valueOf(ContextCompat.getColor(context,shimmerColorRes))
        binding.apply {
            view1.backgroundTintList = tint
            view3.backgroundTintList = tint
            view5.backgroundTintList = tint
            view2.backgroundTintList = tint
        }
    }
}
