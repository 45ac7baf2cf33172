/*
 * Fetches the comment status for one article through the presenter and exposes it as a state flow
 * that starts EMPTY. Each call starts a new collection on the IO dispatcher, with no check for an
 * earlier load.
 */
package fr.torrolix.midezo.clone.ui.article.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.comment.CommentsStatusEntity
import com.midezo.kmm.presentation.comments.CommentsPresenter
import ui.base.LoadableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class CommentsViewModel : ViewModel() {

    private val presenter: CommentsPresenter by lazy { CommentsPresenter.instantiate() }
    private val mutableCommentsStatus = MutableStateFlow<LoadableState<CommentsStatusEntity>>(LoadableState.EMPTY)
    val commentsStatus = mutableCommentsStatus.asStateFlow()

    fun loadCommentStatus(article: ArticleEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            presenter
                .getCommentsStatus(article.id)
                .onEachSuccess { result ->
                    mutableCommentsStatus.value = LoadableState(loading = false, data = result.data)
                }
                .collect()
        }
    }
}
