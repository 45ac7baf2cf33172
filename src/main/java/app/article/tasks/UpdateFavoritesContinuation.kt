/*
 * Stores the resumed result, sets the sign bit of state, and re-enters updateCachedFavoriteList
 * with null and false, returning whatever that call returns.
 */
package app.article.tasks

import com.midezo.kmm.logic.article.ArticleManager

/**
 * Resumes ArticleManager.updateCachedFavoriteList; the fields hold its state between suspensions.
 */
class UpdateFavoritesContinuation(
    val manager: ArticleManager,
) {

    var state: Int = 0
    var favorites: Any? = null
    var cacheKey: String? = null
    var refreshed: Boolean = false
    var result: Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return manager.updateCachedFavoriteList(null, false)
    }
}
