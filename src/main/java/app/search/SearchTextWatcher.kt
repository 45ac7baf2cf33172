/*
 * Sends the text to the fragment's search view model after each edit; the other two callbacks do
 * nothing.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import fr.torrolix.midezo.clone.ui.menu.MenuFragment

class SearchTextWatcher(private val menuFragment: MenuFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable skips the search.
        val text = s?.toString() ?: return
        menuFragment.searchViewModel.searchFor(text)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
