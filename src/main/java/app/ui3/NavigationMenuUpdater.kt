package app.ui3

import D2.C_2
import D2.D_2
import D2.L
import D2.k_2
import androidx.core.view.forEach
import k6.g_2
import java.lang.ref.WeakReference

/**
 * Updates the navigation menu based on the selected destination.
 *
 * Once the menu view is gone, the listener removes itself from the controller.
 */
internal class NavigationMenuUpdater(
    private val menuRef: WeakReference<g_2>,
    private val navController: L,
) : k_2.b_2 {
    override fun a(
        controller: k_2,
        destination: D_2,
    ) {
        // The menu is held weakly, so this listener does not keep the menu view alive.
        val menuView = menuRef.get()
        when (menuView) {
            null -> {
                // Once the menu view has been collected, the listener unregisters itself and
                // ignores later destination changes.
                navController.p.remove(this)
            }
            else -> {
                menuView.menu.forEach { menuItem ->
                    // A menu item is checked when its id matches any destination of the chain.
                    val hasMatched =
                        generateSequence(destination, C_2.l).any { node ->
                            node.h == menuItem.itemId
                        }
                    // Only matching items are touched here; items that do not match keep their
                    // current checked state.
                    if (hasMatched) {
                        menuItem.isChecked = true
                    }
                }
            }
        }
    }
}
