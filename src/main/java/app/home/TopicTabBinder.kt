package app.home

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R

/**
 * Makes the home tab of a topic: its name in a text view (id title, which the tab listener
 * colours when the tab is selected) and the name as the tab's tag, which the screen tracks.
 * [lastMainTopicPosition] is the position of the last main or local topic; the user's other
 * topics follow it.
 */
class TopicTabBinder(
    private val fragment: Fragment,
    private val lastMainTopicPosition: Int,
) : (TabLayout, Int, TopicEntity, TabLayout.Tab) -> TabLayout.Tab {

    override fun invoke(tabLayout: TabLayout, index: Int, topic: TopicEntity, tab: TabLayout.Tab): TabLayout.Tab {
        val context = fragment.requireContext()
        val title = TextView(context).apply {
            id = R.id.title
            text = topic.name
            // The first tab starts selected.
            setTextColor(ContextCompat.getColor(context, if (index == 0) R.color.on_secondary else R.color.secondary))
        }
        return tab.setCustomView(title).setTag(topic.name).setContentDescription(topic.name)
    }
}
