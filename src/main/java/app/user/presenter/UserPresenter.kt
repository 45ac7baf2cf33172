/*
 * Groups the user managers and builds the flows screens observe: combined menu, topics and push
 * tags, the profile load, and logout. Logout results are wrapped by ResultFlow. Any exception from
 * logout becomes one final Failure item, emitted through ResultFlowErrorHandler.
 */
package app.user.presenter

import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.user.UserManager
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.user.ProfileManager

/**
 * All five managers are public properties, so continuations such as RegisterContinuation can reach
 * them.
 */
class UserPresenter(
    val userManager: UserManager,
    val profileManager: ProfileManager,
    val topicManager: TopicManager,
    val articleManager: ArticleManager,
    val menuManager: MenuManager
) {

    /**
     * Each of the three requests uses JUST_ASYNC, and they are passed to CombinedUserDataFlow in
     * this order: menu, topic preferences, push tags.
     */
    fun observeAll(): CombinedUserDataFlow = CombinedUserDataFlow(arrayOf(
        menuManager.getMenu(CachePolicy.JUST_ASYNC),
        topicManager.getTopicPreferences(CachePolicy.JUST_ASYNC),
        profileManager.getAvailablePushTags(CachePolicy.JUST_ASYNC)
    ))

    /**
     * The profile request's result is handed to LoadUserDataContinuation, bound to this presenter.
     */
    fun loadProfile() = profileManager.getProfile(CachePolicy.JUST_ASYNC).runIO(LoadUserDataContinuation(this)::invoke)

    /**
     * The user's logout, each result (or failure) wrapped as a live, latest value.
     */
    fun logoutFlow(): Flow<CachableResultWrapper<ResultWrapper.NoDataResult>> =
        ResultFlow(userManager.logout()).catch { ResultFlowErrorHandler().invoke(this, it) }
}
