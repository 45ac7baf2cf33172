/*
 * Exposes menu sections either as a raw result flow or through callbacks run in a presenter-owned
 * coroutine scope, which destroy cancels.
 */
package com.midezo.kmm.presentation.menu

import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.logic.menu.MenuSectionEntity
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class MenuPresenter(private val menuManager: MenuManager) {

    /**
     * Created on first use; calling destroy before any request builds the scope only to cancel it.
     */
    private val scope by lazy { PresenterScope() }

    companion object {
        fun instantiate(): MenuPresenter {
            return DI.provideMenuPresenter()
        }
    }

    fun destroy() {
        scope.cancel("Destroyed")
    }

    /**
     * Each call builds a fresh flow through the other overload. onEach receives only the list
     * inside each DataResult, and the returned Job belongs to this one request.
     */
    fun getMenu(
        strategyType: StrategyType,
        onLoading: (loading: Boolean) -> Unit,
        onEach: (data: List<MenuSectionEntity>) -> Unit,
        onError: (error: Throwable) -> Unit,
        onCompletion: () -> Unit,
    ): Job = scope.invokeCachable(
        getMenu(strategyType),
        onLoading,
        { onEach(it.data) },
        onError,
        onCompletion
    )

    fun getMenu(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<MenuSectionEntity>>> = menuManager.getMenu(strategyType)
}
