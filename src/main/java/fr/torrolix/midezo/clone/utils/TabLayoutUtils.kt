package fr.torrolix.midezo.clone.utils

import com.google.android.material.tabs.TabLayout

/**
 * Helpers for tab layout
 */
object TabLayoutUtils {

    /**
     * Remove all tabs then add new tabs from [items]
     */
    fun <T> TabLayout.replaceAllTabs(
        listener: TabLayout.OnTabSelectedListener,
        items: List<T>,
        build: (tabLayout: TabLayout, pos: Int, item: T, tab: TabLayout.Tab) -> TabLayout.Tab
    ) {
        // This drops every tab-selected listener, not only [listener]. No listener sees the
        // removals and additions, and [listener] is attached only once all tabs exist.
        clearOnTabSelectedListeners()
        removeAllTabs()
        for ((pos, item) in items.withIndex()) {
            addTab(build.invoke(this, pos, item, newTab()))
        }
        addOnTabSelectedListener(listener)
    }
}
