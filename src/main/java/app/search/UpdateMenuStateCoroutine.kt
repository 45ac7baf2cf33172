/*
 * Marks the menu UI state as loading and clears its data with a compare-and-set loop before menu
 * collection starts.
 */
package app.search

class UpdateMenuStateCoroutine {

    companion object {
        suspend fun invoke(viewModel: MenuViewModel) {
            val uiState = viewModel.uiState

            while (true) {
                val oldState = uiState.value
                val newState = oldState.copy(loading = true, data = emptyList())

                if (uiState.compareAndSet(oldState, newState)) {
                    break
                }
            }
        }
    }
}
