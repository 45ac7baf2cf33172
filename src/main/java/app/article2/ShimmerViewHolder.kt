/*
 * Loading placeholder whose binding requires the shimmer list layout and throws during
 * construction if that layout is absent. rebind tints the list's children with the tint list for
 * the model's display mode; bind does nothing.
 */
package app.article2

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.forEach
import app.theme.getModeTintList
import app.ui.binding.BindingViews
import app.ui.binding.ShimmerListBinding
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout

class ShimmerViewHolder(
    view: View
) : AdvertViewHolder(view) {

    val binding: ShimmerListBinding = run {
        val compat = BindingViews.findChildViewById<LinearLayoutCompat>(R.id.shimmer_list_layout, view)
        if (compat == null) {
            val resourceName = view.resources.getResourceName(R.id.shimmer_list_layout)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root must be a ShimmerFrameLayout; any other root type fails the cast.
        ShimmerListBinding(view as ShimmerFrameLayout, compat)
    }

    override fun bind(model: AlertModel) {
        val element = model as AdvertElement
    }

    override fun rebind(model: AlertModel) {
        val element = model as AdvertElement
        val context = itemView.context
        val tintList = element.displayMode.getModeTintList(context)
        // forEach visits only direct children, so nested views keep their own tint.
        binding.listLayout.forEach { it.backgroundTintList = tintList
        }
    }
}
