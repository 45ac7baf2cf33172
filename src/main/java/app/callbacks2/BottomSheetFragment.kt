/*
 * Shows a bottom sheet from the bottomsheet_livestream layout whose positive button is wired to a
 * ClickActionListener of type 0, which opens a web page and dismisses this sheet.
 */
package app.callbacks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import views.ViewFinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import fr.torrolix.midezo.clone.R

class BottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottomsheet_livestream, container, false)
        // Fails fast with a NullPointerException naming the id if the layout lacks
        // positive_button.
        val positive_button =
            ViewFinder.findChildViewById(R.id.positive_button, view) as MaterialButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.positive_button),
                )
        // The root must be a ConstraintLayout or this cast throws.
        val rootView = view as ConstraintLayout


        positive_button.setOnClickListener(ClickActionListener(this, 0))

        return rootView
    }
}
