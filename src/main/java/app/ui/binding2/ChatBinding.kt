/*
 * Inflates the chat screen with no parent and gathers six of its child views into one binding. The
 * generic find helper takes each view type from the parameter it fills and throws
 * NullPointerException naming any absent ID.
 */
package app.ui.binding2

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import core.ItemBinding
import fr.torrolix.midezo.clone.R
import views.ViewFinder

/**
 * Binding of the AI chat screen (layout chat_ai_activity): the toolbar, the message list, the
 * reset button and the question field in its input row.
 */
class ChatBinding(
    override val root: View,
    val toolbar: MaterialToolbar,
    val recyclerView: RecyclerView,
    val reset: View,
    val inputLayout: LinearLayout,
    val wrapper: TextInputLayout,
    val query: TextInputEditText,
) : ItemBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChatBinding {
            // With a null parent the view comes back detached, and the layout params of its XML
            // root are not generated.
            val view = inflater.inflate(R.layout.chat_ai_activity, null, false)
            fun <T : View> find(id: Int): T = ViewFinder.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the first absent ID in this order,
            // starting with toolbar, is the one the exception names.
            return ChatBinding(
                view, find(R.id.toolbar), find(R.id.recyclerView), find(R.id.reset),
                find(R.id.inputLayout), find(R.id.wrapper), find(R.id.query),
            )
        }
    }
}
