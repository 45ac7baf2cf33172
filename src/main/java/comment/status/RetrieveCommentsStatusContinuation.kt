/*
 * Fetches the comment status for one id and wraps it as a data result, with a missing resource
 * count reported as 0.
 */
package comment.status

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.comment.CommentsManager
import com.midezo.kmm.logic.comment.CommentsStatusEntity

class RetrieveCommentsStatusContinuation(private val manager: CommentsManager, private val commentsId: String) {
    suspend operator fun invoke() : ResultWrapper.DataResult<CommentsStatusEntity> {
        manager.commentsDataSource.retrieveCommentsStatus(commentsId).let { dtoStatus ->
            val count = dtoStatus.resource?.count ?: 0
            val status = CommentsStatusEntity(dtoStatus.hasComments, count)
            return ResultWrapper.DataResult.create(status)
        }
    }
}
