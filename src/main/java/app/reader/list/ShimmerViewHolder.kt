/*
 * Holds a list row whose root is a ShimmerFrameLayout, bound together with one required child
 * view. bind sets the child's alpha by adapter position and passes the item's isShimmering flag to
 * the root layout. applyStyle tints the child for the item's display mode. Any model that is not a
 * RubricAdapter.Item fails the cast. An Item that is not a ShimmerItem is only logged.
 */
package app.reader.list

import android.util.Log
import android.view.View
import app.theme.getModeTintList
import items.ShimmerItem
import rubric.RubricAdapter
import views.ViewFinder
import alerts.AlertModel
import app.ui.binding.ShimmerSwitchBinding
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout

class ShimmerViewHolder(view: View) : RubricAdapter.ViewHolder(view) {

    private val binding: ShimmerSwitchBinding

    init {
        val rootView = itemView
        val shimmerView = ViewFinder.findChildViewById(2131428740, rootView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(2131428740)
            )
        binding = ShimmerSwitchBinding(0, shimmerView, rootView as ShimmerFrameLayout)
    }

    override fun bind(model: AlertModel) {
        (model as RubricAdapter.Item).let {
            when (it) {
                is ShimmerItem -> {
                    // The first row draws at full opacity and every later row at 0.6.
                    binding.view.alpha = if (bindingAdapterPosition == 0) 1f else .6f
                    (binding.group as ShimmerFrameLayout).b(it.isShimmering)
                }
                else -> Log.e("A", "onModelBound: model wrong type $it")
            }
        }
    }

    override fun applyStyle(model: AlertModel) = (model as RubricAdapter.Item).let {
        val context = itemView.context
        binding.view.backgroundTintList = it.displayMode.getModeTintList(context)
    }
}
