/*
 * Shows each error from the menu flow through showError. It supplies the menu's network message
 * for one error category, plus the retry label paired with the fragment's refreshData.
 */
package fr.torrolix.midezo.clone.ui.menu

import app.chat.ErrorCategory
import app.ui3.showError
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.flow.FlowCollector

class MenuErrorCollector(
    private val fragment: MenuFragment,
) : FlowCollector<Throwable> {
    override suspend fun emit(error: Throwable) {
        showError(
            fragment.requireContext(),
            error,
            mapOf(ErrorCategory(1) to fragment.getString(R.string.error_network_menu)),
            fragment.getString(R.string.retry),
            fragment::refreshData,
            null,
        )
    }
}
