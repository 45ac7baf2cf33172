/*
 * Holds the comment status for an article. The repository comes lazily from ReaderProvider(1), and
 * loadCommentStatus fills uiState.
 */
package app.article.detail

import androidx.lifecycle.ViewModel
import app.di.ReaderProvider
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.base.LoadableState

class CommentsViewModel : ViewModel() {

    val repository by lazy(ReaderProvider(1))
    val uiState = MutableStateFlow<LoadableState<CommentsStatusEntity>>(LoadableState.EMPTY)
    val uiStateFlow = uiState.asStateFlow()
}
