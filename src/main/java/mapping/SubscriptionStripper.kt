package mapping

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity

/**
 * For a subscriber's article details: the premium placeholder (the subscribe call to action that
 * non-free articles get) is dropped from the blocks.
 */
class SubscriptionStripper : (ResultWrapper.DataResult<ArticleDetailsEntity>) -> ResultWrapper.DataResult<ArticleDetailsEntity> {
    override fun invoke(result: ResultWrapper.DataResult<ArticleDetailsEntity>) =
        result.map { details -> details.copy(blocks = details.blocks.filter { it !is ArticleBlockEntity.Premium }) }
}
