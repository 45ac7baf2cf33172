/*
 * Overwrites the current index pair, ignoring the previous value, so update works as a plain set.
 */
package app.actions

import kotlinx.coroutines.flow.update

internal class SetCurrentIndexContinuation(
    private val viewModel: ArticlesViewModel,
    private val index: Int,
) {
    internal fun run() {
        viewModel.currentIndexState.update {
            index to true
        }
    }
}
