/*
 * Serves two roles chosen by type. A nonzero type handles a menu item selection on MainActivity
 * and returns whether the item counts as handled. Type 0 applies a loading flag to the
 * MenuViewModel's UI state.
 */
package app.search

import android.content.Intent
import android.view.MenuItem
import app.ui3.Navigator
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.stories.StoriesActivity

class MenuCallback(private val target: Any, private val type: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return if (type != 0) {
            val item = value as MenuItem
            var handled = true
            // The stories entry opens its own screen instead of being selected
            if (item.itemId == R.id.menu_callback_item) {
                val activity = target as MainActivity
                Navigator.startActivityHidingKeyboard(activity, Intent(activity, StoriesActivity::class.java), true)
                handled = false
            }
            handled
        } else {
            val loading = value as Boolean
            val vm = target as MenuViewModel
            val uiState = vm.uiState

            // The loop retries until its copy is stored, so a concurrent change to other fields
            // between the read and the write is kept; only loading changes.
            while (true) {
                val oldState = uiState.value
                val newState = oldState.copy(loading = loading)

                if (uiState.compareAndSet(oldState, newState)) {
                    break
                }
            }
            Unit
        }
    }
}
