package app.search

class UpdateMenuStateCoroutine {

    companion object {
        /**
         * Sets loading with an empty data list through a compare-and-set retry loop, so concurrent
         * changes to other fields survive.
         */
        suspend fun invoke(viewModel: MenuViewModel) {
            val _uiState1 = viewModel.uiState

            while (true) {
                val oldState = _uiState1.value
                val newState = oldState.copy(loading = true, data = emptyList())

                if (_uiState1.compareAndSet(oldState, newState)) {
                    break
                }
            }
        }
    }
}
