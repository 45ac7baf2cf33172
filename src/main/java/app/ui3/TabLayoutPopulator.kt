/*
 * Rebuilds a TabLayout from a list: it drops all listeners and tabs, adds one tab per item built
 * by the caller, then attaches the single given listener.
 */
package app.ui3

import com.google.android.material.tabs.TabLayout

object TabLayoutPopulator {
    fun <T> populateTabs(
        tabLayout: TabLayout,
        listener: TabLayout.OnTabSelectedListener,
        items: List<T>,
        createTab: (tabLayout: TabLayout, index: Int, item: T, tab: TabLayout.Tab) -> TabLayout.Tab,
    ) {
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()

        for ((index, item) in items.withIndex()) {
            val tab = createTab(tabLayout, index, item, tabLayout.newTab())
            // Only the first added tab is selected, and because the listener is attached
            // afterwards, that selection is not reported to it.
            val selected = tabLayout.tabCount == 0
            tabLayout.addTab(tab, selected)
        }

        tabLayout.addOnTabSelectedListener(listener)
    }

    /** Tabs titled by the given text of each item. */
    fun <T> populateTabs(tabLayout: TabLayout, listener: TabLayout.OnTabSelectedListener, items: List<T>, title: (T) -> String) =
        populateTabs(tabLayout, listener, items) { _, _, item, tab -> tab.setText(title(item)) }
}
