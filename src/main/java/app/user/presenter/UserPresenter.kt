package app.user.presenter

import app.cache.strategy.CachePolicy
import app.di.AudioLogicProvider
import app.mapping.LogoraSessionManager
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.user.ProfileManager

class UserPresenter(
    private val userManager: LogoraSessionManager,
    private val profileManager: ProfileManager,
    private val topicManager: TopicManager,
    private val articleManager: ArticleManager,
    private val menuManager: MenuManager
) {
    /**
     * Created on first access, not at construction.
     */
    private val coroutineScope by lazy(AudioLogicProvider(3))

    /**
     * The array order is menu, topic preferences, then push tags. Every request uses JUST_ASYNC.
     */
    fun observeAll(): BillingHelper = BillingHelper(arrayOf(
        menuManager.getMenu(CachePolicy.JUST_ASYNC),
        topicManager.getTopicPreferences(CachePolicy.JUST_ASYNC),
        profileManager.getAvailablePushTags(CachePolicy.JUST_ASYNC)
    ))

    /**
     * The profile request's result is handed to LoadProfileFunction, bound to this presenter.
     */
    fun loadProfile() = profileManager.getProfile(CachePolicy.JUST_ASYNC).runIO(LoadProfileFunction(this))
}
