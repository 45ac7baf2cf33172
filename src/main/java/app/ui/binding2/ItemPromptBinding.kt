/*
 * Inflates a chat bubble holding the user's question and finds its text view. The !! throws
 * NullPointerException if that view is absent.
 */
package app.ui.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import core.ItemBinding
import fr.torrolix.midezo.clone.R

/**
 * Binding of a chat bubble: the user's question (layout chat2_item_prompt).
 */
class ItemPromptBinding(override val root: View, val text: TextView) : ItemBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPromptBinding {
            // When attachToParent is true and parent is non-null, inflate returns parent, so root
            // and the lookup refer to parent, not the bubble.
            val view = inflater.inflate(R.layout.chat2_item_prompt, parent, attachToParent)
            return ItemPromptBinding(view, view.findViewById<TextView>(R.id.text)!!)
        }
    }
}
