package app.user.presenter

import app.cache.strategy.CachePolicy
import app.errors.AppException
import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import app.logging.Logger2

class LoadUserDataContinuation(private val presenter: UserPresenter) {

    /**
     * Every branch ends up emitting source itself, never a derived value.
     */
    operator fun invoke(source: CachableResultWrapper<DataResult<ProfileEntity>>): Flow<*> {
        return source
            .let {
                Logger2.debug("[UserPresenter] loadUserData: profile loaded: $it (${it.lazyDebugInfo.value}, ${it.isStale()})")
                // lazyDebugInfo chooses the branch, not just the logging. combine waits until all
                // five JUST_ASYNC flows have emitted once, then emits source again on each later
                // emission.
                if (it.lazyDebugInfo.value) {
                    Logger2.debug("[UserPresenter] loadUserData: profile data: " + it.getOrThrow().data)
                    combine(
                        presenter.profileManager.getNewsletterPreferences(CachePolicy.JUST_ASYNC),
                        presenter.topicManager.getTopics(CachePolicy.JUST_ASYNC),
                        presenter.articleManager.getArticles(CachePolicy.JUST_ASYNC),
                        presenter.menuManager.getMenu(CachePolicy.JUST_ASYNC),
                        presenter.profileManager.getAvailablePushTags(CachePolicy.JUST_ASYNC),
                    ) { _ -> source }
                } else if (it.isStale()) {
                    Logger2.d("[UserPresenter] loadUserData: profile load failed", null)
                    ((it as? CachableResultWrapper.Failure)?.throwable as? AppException).let { error ->
                        Logger2.d("[UserPresenter] loadUserData: profile load failed with error: " + error?.errorType.toString() + " ", error)
                        // Only INVALID_TOKEN and ACCESS_UNAUTHORIZED trigger logout. A stale
                        // non-Failure or a non-AppException throwable gives a null error, so
                        // logout is skipped.
                        if (error != null && (error.errorType == AppException.AuthErrorType.INVALID_TOKEN || error.errorType == AppException.AuthErrorType.ACCESS_UNAUTHORIZED)) {
                            // An invalid session logs the user out, then the failure is passed on
                            combine(
                                presenter.userManager.logout(),
                                flowOf(source),
                            ) { _, failure -> failure }
                        } else {
                            flowOf(source)
                        }
                    }
                } else {
                    // Data that is not stale and has the flag off is emitted once, unchanged.
                    flowOf(source)
                }
            }
    }
}
