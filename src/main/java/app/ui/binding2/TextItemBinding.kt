/*
 * Inflates a one-line text row and keeps its ConstraintLayout and TextView. root returns that same
 * layout, so the row fits wherever an ItemBinding is expected.
 */
package app.ui.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import core.ItemBinding
import fr.torrolix.midezo.clone.R
import views.ViewFinder

/**
 * Binding of a list row that shows one line of text (layout text_only).
 */
class TextItemBinding(val rootLayout: ConstraintLayout, val textView: TextView) : ItemBinding {
    override val root: View get() = rootLayout

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): TextItemBinding {
            // Inflating unattached and then calling addView keeps the returned view as the row
            // itself; inflating attached would return parent instead.
            val view = inflater.inflate(R.layout.text_only, parent, false)
            // With a null parent, attachToParent is ignored and the row stays detached.
            if (attachToParent) parent?.addView(view)
            val textView = ViewFinder.findChildViewById<TextView>(R.id.third_text_3, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.third_text_3))
            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return TextItemBinding(view as ConstraintLayout, textView)
        }
    }
}
