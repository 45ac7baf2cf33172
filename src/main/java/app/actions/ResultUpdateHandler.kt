/*
 * Handles a result by kind. Kind 0 launches an error report for an ArticlesViewModel. Any other
 * kind writes a bookmark id list into a BookmarksViewModelBase's bookmark set.
 */
package app.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bookmarks.BookmarksViewModelBase
import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ResultUpdateHandler(
    val target: ViewModel,
    val kind: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val t = p1 as Throwable
                val viewModel = target as ArticlesViewModel
                // The report is launched in viewModelScope, so invoke returns Unit before it runs.
                viewModel.viewModelScope.launch(block = ArticlesErrorReporter.ReportErrorCoroutine(viewModel, t))
                Unit
            }
            else -> {
                val dr = p1 as ResultWrapper.DataResult<*>
                val viewModel = target as BookmarksViewModelBase
                viewModel.run {
                    @Suppress("UNCHECKED_CAST")
                    if (bookmarksState.value != (dr.data as Iterable<String>).toSet()) {
                        bookmarksState.update { (dr.data as Iterable<String>).toSet() }
                    }
                }
                Unit
            }
        }
    }
}
