/*
 * Thumbnail holder for one page, binding a ConstraintLayout that must contain page_image,
 * text_view and selected views. The binding is built once at construction, and an absent child
 * aborts creation. The view's thumbnail request is kept in uiCancellableTask so that cancelTasks
 * can detach its listener. setSelected toggles the marker and the label color.
 */
package app.zalnolix

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ShapeImageBinding
import assets.AssetsRepository
import assets.BitmapRequest
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import views.ViewFinder

class SinglePageViewHolder(
    view: View,
    assetsRepository: AssetsRepository,
    val onFailure: (ReaderError) -> Unit
) : PageViewHolder(view, assetsRepository) {

    val binding: ShapeImageBinding
    /**
     * Must be assigned before cancelTasks runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiCancellableTask: BitmapRequest

    init {
        // Look up each child view, remembering the id of the first one that is missing
        val layout = view as ConstraintLayout
        var missingId = R.id.page_image
        var found: ShapeImageBinding? = null
        val pageImage = ViewFinder.findChildViewById(R.id.page_image, view) as AppCompatImageView?
        if (pageImage != null) {
            missingId = R.id.text_view
            val textView = ViewFinder.findChildViewById(R.id.text_view, view) as TextView?
            if (textView != null) {
                missingId = R.id.selected
                val selected = ViewFinder.findChildViewById(R.id.selected, view) as ImageView?
                if (selected != null) {
                    found = ShapeImageBinding(layout, pageImage, textView, selected)
                }
            }
        }
        // Example: if page_image exists but text_view does not, missingId was last set to
        // text_view, and the NullPointerException message names that resource.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun cancelTasks() {
        uiCancellableTask.listener = null
    }

    /**
     * Selected shows binding.view and gives the label the highlight color. Unselected hides it and
     * gives the label the white color.
     */
    fun setSelected(selected: Boolean) = if (selected) {
        binding.view.show()
        binding.textView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.colorHighlighted
            )
        )
    } else {
        binding.view.hide()
        binding.textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBackgroundWhite))
    }
}
