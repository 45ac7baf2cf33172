/*
 * Shows a section of article items as a nested list and colors its backgrounds by display mode.
 * The binding is built when the holder is constructed and throws if any of its three required
 * child views is missing. bind attaches a LinearLayoutManager and the holder's own adapter, and
 * then both bind and rebind go through updateModel, which submits the items and applies the
 * colors. A model of any other type is logged and ignored.
 */
package app.article2

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.ContextColors
import app.ui.binding.BindingViews
import app.ui.binding.ButtonPanelBinding
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel

class ArticleNativeSectionViewHolder(
    view: View
) : ArticleAdapter.ViewHolder(view) {

    val binding: ButtonPanelBinding = run {
        // Tracks the id of the view being looked up so a missing one can be reported by name
        var missingId = R.id.section_recycler_view
        val recyclerView = BindingViews.findChildViewById<RecyclerView>(missingId, view)
        if (recyclerView != null) {
            missingId = R.id.section_constraint_layout
            if (BindingViews.findChildViewById<ConstraintLayout>(missingId, view) != null) {
                missingId = R.id.section_background
                val background = BindingViews.findChildViewById<View>(missingId, view)
                if (background != null) {
                    // The constraint layout only has to exist; it is not stored in the binding.
                    return@run ButtonPanelBinding(view as FrameLayout, recyclerView, background, 0)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Thrown during construction, so a layout without these ids fails as soon as the holder is
        // created.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Lazy, so each holder creates one adapter on first use and reuses it across binds.
     */
    val sectionAdapter by lazy { ArticleAdapter() }

    override fun rebind(model: AlertModel) {
        val element = model as ArticleElement
        updateModel(element)
    }

    override fun bind(model: AlertModel) {
        val element = model as ArticleElement
        if (element !is ArticleNativeSectionModel) {
            Log.d("m", "onModelBound: model wrong type $element")
            return
        }
        with(binding) {
            // Prefetching four items lets RecyclerView prepare nested rows before this list
            // scrolls into view.
            val layoutManager = LinearLayoutManager(group.context).apply {
                initialPrefetchItemCount = 4
            }
            view.apply { 
                this.layoutManager = layoutManager 
                adapter = sectionAdapter
            }
            sectionAdapter.submitList(element.items)
            // This also submits the items again and applies the colors, sharing the path rebind
            // takes.
            updateModel(element)
        }
    }

    fun updateModel(
        element: ArticleElement
    ) {
        if (element !is ArticleNativeSectionModel) {
            Log.d("m", "onModelUpdated: model wrong type $element")
            return
        }
        sectionAdapter.submitList(element.items)
        with(binding) {
            // The background view and the RecyclerView take different color resources for each
            // mode. Both when expressions must cover every DisplayMode value, so a new mode has to
            // be added in both places.
            background.setBackgroundColor(
                ContextColors.getColor(
                    itemView.context,
                    when (element.displayMode) {
                        DisplayMode.DARK -> R.color.night_theme
                        DisplayMode.LIGHT -> R.color.day_theme
                        DisplayMode.AUTO -> R.color.theme_dynamic
                    }
                )
            )
            view.setBackgroundColor(
                ContextColors.getColor(
                    itemView.context,
                    when (element.displayMode) {
                        DisplayMode.DARK -> R.color.rv_bg_night_theme
                        DisplayMode.LIGHT -> R.color.rv_bg_day_theme
                        DisplayMode.AUTO -> R.color.rv_bg_theme_dynamic
                    }
                )
            )
        }
    }
}
