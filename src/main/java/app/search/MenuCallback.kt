package app.search

import android.content.Intent
import android.view.MenuItem
import app.ui3.Navigator
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.stories.StoriesActivity

/**
 * type 0 takes a Boolean loading flag for a MenuViewModel; any other type takes a MenuItem for a
 * MainActivity.
 */
class MenuCallback(private val target: Any, private val type: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        return if (type != 0) {
            val item = p1 as MenuItem
            var handled = true
            // The stories entry opens its own screen instead of being selected
            if (item.itemId == R.id.menu_callback_item) {
                val activity = target as MainActivity
                Navigator.startActivityHidingKeyboard(activity, Intent(activity, StoriesActivity::class.java), true)
                // Returning false keeps the stories item from being shown as selected.
                handled = false
            }
            handled
        } else {
            val loading = p1 as Boolean
            val vm = target as MenuViewModel
            val _uiState1 = vm.uiState

            // Retries the compare-and-set until no concurrent update is overwritten; only the
            // loading flag changes.
            while (true) {
                val oldState = _uiState1.value
                val newState = oldState.copy(loading = loading)

                if (_uiState1.compareAndSet(oldState, newState)) {
                    break
                }
            }
            Unit
        }
    }
}
