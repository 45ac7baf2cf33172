/*
 * Extension helpers for a bottom navigation bar: they re-select the current tab, select a tab by
 * its index, and link a bar to a NavController. The setup installs item-selected and
 * item-reselected listeners built from the given callbacks and the controller. It also adds a
 * destination listener that checks every menu item whose id matches any destination in the new
 * destination's hierarchy. The bar is held through a weak reference so the controller does not
 * keep it alive. Once the bar is collected, the listener unregisters itself on the next
 * destination change.
 */
package fr.torrolix.midezo.clone.utils

import selection.NavItemSelectedListener
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.forEach
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import reselection.NavItemReselectedListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import fr.priralin.kmm.core.log.SharedLogger
import java.lang.ref.WeakReference

object BottomNavigationViewUtils {
    fun BottomNavigationView.reselectCurrentTab() {
        menu.forEach { item ->
            if (item.itemId != menu.getItem(0).itemId && item.itemId == selectedItemId) {
                selectedItemId = item.itemId
            }
        }
    }

    fun BottomNavigationView.selectTabAt(position: Int) {
        try {
            // An out-of-range position makes getItem throw, so the error is logged as a warning
            // and the current selection stays as it is.
            selectedItemId = menu.getItem(position).itemId
        } catch (e: Throwable) {
            SharedLogger.warn("BottomNavigationViewUtils: selectTabAt($position)", e)
        }
    }


    @JvmStatic
    fun NavigationBarView.setupWithNavController(
        navController: NavController,
        triggerNavigation: (MenuItem) -> Boolean,
        triggerReselection: (MenuItem) -> Boolean
    ) {
        setOnItemSelectedListener(NavItemSelectedListener(triggerNavigation, navController))
        setOnItemReselectedListener(NavItemReselectedListener(triggerReselection, navController))
        val weakReference = WeakReference(this)
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                val view = weakReference.get()
                if (view == null) {
                    navController.removeOnDestinationChangedListener(this)
                    return
                }
                val menu: Menu = view.menu
                for (h in 0 until menu.size()) {
                    val item = menu.getItem(h)
                    // The hierarchy yields the destination and then each parent graph in turn, so
                    // a tab whose id is a parent graph stays checked on screens nested inside it.
                    for (destHierarchy in destination.hierarchy) {
                        if (destHierarchy.id == item.itemId) {
                            item.setChecked(true)
                            break
                        }
                    }
                }
            }
        })
    }
}
