/*
 * Chooses what follows a profile load. A success waits on five cache refreshes and then re-emits
 * the profile. A failure caused by an invalid token or denied access also logs the user out. Any
 * other outcome is passed on unchanged as a one-item flow.
 */
package app.user.presenter

import app.cache.strategy.CachePolicy
import com.midezo.kmm.exception.KnownRestException as AppException
import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import app.logging.AppLogger

class LoadUserDataContinuation(private val presenter: UserPresenter) {

    operator fun invoke(source: CachableResultWrapper<DataResult<ProfileEntity>>): Flow<*> {
        return source
            .let {
                AppLogger.debug("[UserPresenter] loadUserData: profile loaded: $it (${it.isSuccess}, ${it.isFailure})")
                if (it.isSuccess) {
                    AppLogger.debug("[UserPresenter] loadUserData: profile data: " + it.getOrThrow().data)
                    // combine emits nothing until all five flows have emitted once, then emits the
                    // same source again on each later emission, so collectors may see the profile
                    // several times; the values of the five flows are discarded.
                    combine(
                        presenter.profileManager.getNewsletterPreferences(CachePolicy.JUST_ASYNC),
                        presenter.topicManager.getTopicPreferences(CachePolicy.JUST_ASYNC),
                        presenter.articleManager.getFavoriteArticleIds(CachePolicy.JUST_ASYNC),
                        presenter.menuManager.getMenu(CachePolicy.JUST_ASYNC),
                        presenter.profileManager.getAvailablePushTags(CachePolicy.JUST_ASYNC),
                    ) { _ -> source }
                } else if (it.isFailure) {
                    // The throwable is read only if this is a Failure and kept only if it is an
                    // AppException, so otherwise error is null and falls to the plain
                    // pass-through.
                    AppLogger.d("[UserPresenter] loadUserData: profile load failed", null)
                    ((it as? CachableResultWrapper.Failure)?.throwable as? AppException).let { error ->
                        AppLogger.d("[UserPresenter] loadUserData: profile load failed with error: " + error?.errorCode.toString() + " ", error)
                        if (error != null && (error.errorCode == AppException.ErrorCode.INVALID_TOKEN || error.errorCode == AppException.ErrorCode.ACCESS_UNAUTHORIZED)) {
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
                    // Reached when the wrapper reports neither success nor failure.
                    flowOf(source)
                }
            }
    }
}
