/*
 * Provides the comment status of one article, in the same two forms as the other presenters. A raw
 * ResultFlow comes from CommentsManager.retrieveCommentsStatus, and a callback overload runs it on
 * a lazily created PresenterScope that destroy cancels. The data type is nullable, so onEach can
 * receive null.
 */
package com.midezo.kmm.presentation.comments

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.comment.CommentsManager
import com.midezo.kmm.logic.comment.CommentsStatusEntity

import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.presentation.PresenterScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class CommentsPresenter internal constructor(
    private val commentsManager: CommentsManager
) {
    private val scope: PresenterScope by lazy { PresenterScope() }

    companion object {

        fun instantiate(): CommentsPresenter {
            return DI.provideCommentsPresenter()
        }
    }

    fun destroy() {
        scope.cancel("Destroyed")
    }

    fun getCommentsStatus(
        articleId: String,
        onLoading: (Boolean) -> Unit,
        onEach: (CommentsStatusEntity?) -> Unit,
        onError: (Throwable) -> Unit,
        onCompletion: () -> Unit
    ): Job {
        // articleId is passed straight through, so each call starts a separate request in the
        // shared scope.
        return scope.invokeCachable(
            request = getCommentsStatus(articleId),
            onLoading = onLoading,
            onEach = { result -> onEach(result.data) },
            onError = onError,
            onCompletion = onCompletion
        )
    }

    /**
     * No strategy is chosen here; the manager decides how cache and network are used.
     */
    fun getCommentsStatus(articleId: String): ResultFlow<ResultWrapper.DataResult<CommentsStatusEntity?>> {
        return commentsManager.retrieveCommentsStatus(articleId)
    }
}
