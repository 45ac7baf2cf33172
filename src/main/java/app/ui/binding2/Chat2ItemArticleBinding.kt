/*
 * Inflates an article card for the chat's answer and keeps its image, type icon, topic, title and
 * favorite checkbox in one binding. Each lookup ends in !!, so an absent ID throws
 * NullPointerException without naming the view.
 */
package app.ui.binding2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import core.ItemBinding
import fr.torrolix.midezo.clone.R

/**
 * Binding of an article card in the chat's answer (layout chat2_item_article).
 */
class Chat2ItemArticleBinding(
    override val root: View,
    val image: ImageView,
    val typeIcon: ImageView,
    val topic: TextView,
    val title: TextView,
    val favorite: CheckBox,
) : ItemBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): Chat2ItemArticleBinding {
            // When attachToParent is true and parent is non-null, inflate returns parent, not the
            // card. In that case root and the lookups refer to parent.
            val view = inflater.inflate(R.layout.chat2_item_article, parent, attachToParent)
            return Chat2ItemArticleBinding(
                view, view.findViewById<ImageView>(R.id.image)!!, view.findViewById<ImageView>(R.id.typeIcon)!!, view.findViewById<TextView>(R.id.topic)!!,
                view.findViewById<TextView>(R.id.title)!!, view.findViewById<CheckBox>(R.id.favorite)!!,
            )
        }
    }
}
