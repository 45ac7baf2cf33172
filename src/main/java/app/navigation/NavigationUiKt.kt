/*
 * Handles selection of a navigation menu item by building navigation options and calling
 * NavController.navigate with them. It picks one of two animation sets depending on whether the
 * target node is a FloatingWindow. The item's order bits decide whether the back stack pops to the
 * graph's root with saved state. It then reports success only when the new back stack entry, or
 * one of its ancestors, matches the item.
 */
package app.navigation

import android.util.Log
import android.view.MenuItem
import nav.ChangeEvent
import nav.GraphParentLookup
import nav.NavController
import nav.NavDestination
import nav.ParentLookup
import nav.WindowNavigator.FloatingWindow

object NavigationUiKt {
    @JvmStatic
    fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
        val currentBackStackEntry = navController.currentBackStackEntry
        // Both `!!` throw a NullPointerException when there is no current back stack entry or it
        // has no graph.
        val navGraph = currentBackStackEntry!!.graph!!
        val destinationId = item.itemId
        val node = navGraph.findNode(destinationId, navGraph, false, null)
        val isBuilderByDefault = node is FloatingWindow
        val enterAnim: Int
        val exitAnim: Int
        val popEnterAnim: Int
        val popExitAnim: Int
        if (isBuilderByDefault) {
            enterAnim = 2130772029
            exitAnim = 2130772030
            popEnterAnim = 2130772031
            popExitAnim = 2130772032
        } else {
            enterAnim = 2130837559
            exitAnim = 2130837560
            popEnterAnim = 2130837561
            popExitAnim = 2130837562
        }
        // Items outside the 0x30000 order category pop back to the graph's root and save its state
        val itemMask = 0x30000
        val popUpToId: Int
        val saveState: Boolean
        if ((item.order and itemMask) == 0) {
            val graph = navController.graph
            // Follows GraphParentLookup from the controller's graph until it yields null and takes
            // the id of the last element reached.
            popUpToId = generateSequence(graph, GraphParentLookup.INSTANCE).last().id
            saveState = true
        } else {
            // With -1 and saveState false, nothing is popped before navigating.
            popUpToId = -1
            saveState = false
        }
        val options = ChangeEvent(
            true, true, popUpToId, false, saveState,
            enterAnim, exitAnim, popEnterAnim, popExitAnim
        )
        return try {
            navController.navigate(item.itemId, options)
            // Return true only if the destination we've navigated to matches the MenuItem
            navController.currentBackStackEntry?.let { destination ->
                generateSequence(destination, ParentLookup.INSTANCE).any { it.id == item.itemId }
            } ?: false
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from navigate means the item id cannot be reached, so it
            // is logged and reported as false rather than rethrown.
            val displayName = NavDestination.getDisplayName(navController.context, item.itemId)
            Log.i(
                "NavigationUI", "Ignoring onNavDestinationSelected for MenuItem $displayName"
                        + " as it cannot be found from the current destination " + navController.currentBackStackEntry, e
            )
            false
        }
    }

}
