package app.ui.binding2

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import core.ItemBinding
import fr.torrolix.midezo.clone.R
import views.ViewFinder

/**
 * Binding of the topic preferences screen (layout topic_preferences): back and close buttons, the
 * title, the fragment container, the divider and the confirm button.
 */
class TopicPreferencesBinding(
    override val root: LinearLayout,
    val backButton: ImageView,
    val closeButton: ImageView,
    val titleText: TextView,
    val container: FrameLayout,
    val divider: View,
    val confirmButton: Button,
) : ItemBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TopicPreferencesBinding =
            bind(inflater.inflate(R.layout.topic_preferences, null, false))

        /** Fails with the name of the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): TopicPreferencesBinding {
            val ids = intArrayOf(
                R.id.topic_preferences_back_button, R.id.topic_preferences_close_button, R.id.topic_preferences_title_text,
                R.id.topic_preferences_container, R.id.topic_preferences_divider, R.id.topic_preferences_confirm_button,
            )
            val views = ids.map { id ->
                ViewFinder.findChildViewById<View>(id, rootView)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            }
            return TopicPreferencesBinding(
                rootView as LinearLayout, views[0] as ImageView, views[1] as ImageView, views[2] as TextView,
                views[3] as FrameLayout, views[4], views[5] as Button,
            )
        }
    }
}
