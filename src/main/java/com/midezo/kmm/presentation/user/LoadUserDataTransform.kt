/*
 * Reacts to a finished profile load. On success it loads five kinds of related user data. On a
 * token or authorization failure it logs the user out. In every case it re-emits the original
 * profile result rather than the related data.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

internal class LoadUserDataTransform(private val presenter: UserPresenter) {
    suspend operator fun invoke(result: CachableResultWrapper<*>): Flow<CachableResultWrapper<*>> {
        SharedLogger.debug("[UserPresenter] loadUserData: profile loaded: $result (${result.isSuccess}, ${result.isFailure})")

        return if (result.isSuccess) {
            // combine emits nothing until all five flows have emitted. After that it re-emits the
            // same result whenever any of them emits, so a silent manager holds back the profile
            // result.
            SharedLogger.debug("[UserPresenter] loadUserData: profile data: ${(result.getOrThrow() as ResultWrapper.DataResult<*>).data}")

            // Load the related user data, then re-emit the profile result
            combine(
                presenter.profileManager.getNewsletterPreferences(
                    StrategyType.JUST_ASYNC,
                ),
                presenter.topicManager.getTopicPreferences(
                    StrategyType.JUST_ASYNC,
                ),
                presenter.articleManager.getFavoriteArticleIds(
                    StrategyType.JUST_ASYNC,
                ),
                presenter.menuManager.getMenu(
                    StrategyType.JUST_ASYNC,
                ),
                presenter.profileManager.getAvailablePushTags(
                    StrategyType.JUST_ASYNC,
                ),
            ) { result }
        } else if (result.isFailure) {
            SharedLogger.warn("[UserPresenter] loadUserData: profile load failed")

            // If the result is not a Failure, or its throwable is not a KnownRestException,
            // firstError stays null and the result is re-emitted unchanged.
            val profileLoadError = (result as? CachableResultWrapper.Failure)?.throwable
            val firstError = profileLoadError as? KnownRestException
            SharedLogger.warn(
                "[UserPresenter] loadUserData: profile load failed with error: ${firstError?.errorCode} ",
                firstError
            )

            // Only these two error codes trigger logout. The failure is then emitted once per
            // logout emission, and not at all if logout emits nothing.
            if (firstError != null && (
                        firstError.errorCode == KnownRestException.ErrorCode.INVALID_TOKEN ||
                                firstError.errorCode == KnownRestException.ErrorCode.ACCESS_UNAUTHORIZED
                        )
            ) {
                // Resetting credentials in case of rest access failed
                combine(
                    presenter.userManager.logout(),
                    flowOf(result)
                ) { _, v -> v }
            } else {
                flowOf(result)
            }
        } else {
            // A result that is neither success nor failure passes through with no related data
            // loaded.
            flowOf(result)
        }
    }
}
