/*
 * Wraps an already inflated loading row and finds its three dot TextViews by ID. Each !! throws
 * NullPointerException when a dot is absent, so bind fails at once rather than on first use.
 */
package app.ui.binding2

import android.view.View
import android.widget.TextView
import core.ItemBinding
import fr.torrolix.midezo.clone.R

/**
 * Binding of the chat's loading row: three dots (layout chat2_placeholder_loading).
 */
class Chat2PlaceholderLoadingBinding(
    override val root: View,
    val dot1: TextView,
    val dot2: TextView,
    val dot3: TextView,
) : ItemBinding {
    companion object {
        @JvmStatic
        fun bind(view: View) = Chat2PlaceholderLoadingBinding(
            view, view.findViewById<TextView>(R.id.dot1)!!, view.findViewById<TextView>(R.id.dot2)!!, view.findViewById<TextView>(R.id.dot3)!!,
        )
    }
}
