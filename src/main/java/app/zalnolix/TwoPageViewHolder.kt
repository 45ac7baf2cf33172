/*
 * Thumbnail holder for a two-page spread, binding first_page, text_view, second_page and selected
 * views inside a ConstraintLayout. Each page keeps its own request in a separate field.
 * cancelTasks detaches the listeners of both requests, so both fields must be assigned first.
 * setSelected shows or hides the selected marker and switches the label between the highlight and
 * white colors.
 */
package app.zalnolix

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.DoublePageBinding
import assets.AssetsRepository
import assets.BitmapRequest
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import views.ViewFinder

class TwoPageViewHolder(
    view: View,
    assetsRepository: AssetsRepository,
    val onFailure: (ReaderError) -> Unit
) : PageViewHolder(view, assetsRepository) {

    val binding: DoublePageBinding
    lateinit var firstPageUICancellableTask: BitmapRequest
    lateinit var secondPageUICancellableTask: BitmapRequest

    init {
        // Look up each child view, remembering the id of the first one that is missing
        var missingId = R.id.first_page
        var found: DoublePageBinding? = null
        val firstPage = ViewFinder.findChildViewById(R.id.first_page, view) as ImageView?
        if (firstPage != null) {
            // The root is cast only after first_page is found. A missing first_page therefore
            // reports its resource name even when the root is not a ConstraintLayout.
            val layout = view as ConstraintLayout
            missingId = R.id.text_view
            val textView = ViewFinder.findChildViewById(R.id.text_view, view) as TextView?
            if (textView != null) {
                missingId = R.id.second_page
                val secondPage = ViewFinder.findChildViewById(R.id.second_page, view) as ImageView?
                if (secondPage != null) {
                    missingId = R.id.selected
                    val selected = ViewFinder.findChildViewById(R.id.selected, view) as ImageView?
                    if (selected != null) {
                        found = DoublePageBinding(layout, firstPage, textView, secondPage, selected)
                    }
                }
            }
        }
        // Example: with both pages and text_view present but no selected view, missingId ends as
        // selected and the message names it.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun cancelTasks() {
        // If secondPageUICancellableTask was never assigned, the first listener is cleared and
        // then this access throws.
        firstPageUICancellableTask.listener = null
        secondPageUICancellableTask.listener = null
    }

    fun setSelected(selected: Boolean) = if (selected) {
        binding.selected.show()
        binding.textView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.colorHighlighted
            )
        )
    } else {
        binding.selected.hide()
        binding.textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBackgroundWhite))
    }
}
