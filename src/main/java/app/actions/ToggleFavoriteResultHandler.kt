/*
 * Replaces the view model's favorite id set with the set returned by a favorite update, ignoring
 * the previous value.
 */
package app.actions

import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.update

internal class ToggleFavoriteResultHandler(
    private val viewModel: ArticlesViewModel,
) : (ResultWrapper.DataResult<Set<String>>) -> Unit {
    override fun invoke(result: ResultWrapper.DataResult<Set<String>>) {
        viewModel.favoriteIdsState.update { result.data.toSet() }
    }
}
