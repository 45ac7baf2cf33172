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
    lateinit var uiCancellableTask: BitmapRequest

    init {
        // Look up each child view, remembering the id of the first one that is missing
        val layout = view as ConstraintLayout
        var missingId = 2131428558
        var found: ShapeImageBinding? = null
        val pageImage = ViewFinder.findChildViewById(2131428558, view) as AppCompatImageView?
        if (pageImage != null) {
            missingId = 2131428559
            val textView = ViewFinder.findChildViewById(2131428559, view) as TextView?
            if (textView != null) {
                missingId = 2131428806
                val selected = ViewFinder.findChildViewById(2131428806, view) as ImageView?
                if (selected != null) {
                    found = ShapeImageBinding(layout, pageImage, textView, selected)
                }
            }
        }
        // Fails fast, naming the first missing resource, instead of binding a partial layout.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The request must be assigned before this runs; lateinit throws otherwise.
     */
    override fun cancelTasks() {
        uiCancellableTask.listener = null
    }

    /**
     * The selection marker and the label colour change together so the two states stay consistent.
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
