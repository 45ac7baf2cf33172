/*
 * Replaces the menu adapter's items with each loaded list and shows the menu list. Null or empty
 * data leaves both the items and the visibility as they were, so earlier items stay shown.
 */
package fr.torrolix.midezo.clone.ui.menu

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import ui.base.LoadableState

class MenuUpdateCollector(
    private val fragment: MenuFragment,
) : FlowCollector<LoadableState<List<MenuItemWrapper>>> {
    override suspend fun emit(value: LoadableState<List<MenuItemWrapper>>) {
        val menuItemWrappers = value.data
        if (!menuItemWrappers.isNullOrEmpty()) {
            fragment.binding.menuList.isVisible = true
            fragment.menuAdapter.apply {
                items.clear()
                items.addAll(menuItemWrappers)
                notifyDataSetChanged()
            }
        }
    }
}
