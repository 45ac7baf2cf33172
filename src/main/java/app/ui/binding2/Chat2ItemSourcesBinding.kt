package app.ui.binding2

import android.view.View
import core.ItemBinding

/**
 * Binding of the chat's "sources" header above the answer's article cards (layout chat2_item_sources).
 */
class Chat2ItemSourcesBinding(override val root: View) : ItemBinding {
    companion object {
        @JvmStatic
        fun bind(view: View) = Chat2ItemSourcesBinding(view)
    }
}
