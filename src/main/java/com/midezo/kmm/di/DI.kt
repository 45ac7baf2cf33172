package com.midezo.kmm.di

import com.midezo.kmm.data.menu.MenuDataSource
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.presentation.menu.MenuPresenter
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.storage.PreferenceStorage

/**
 * Builds the presenters with their managers and data sources, on the cache and the REST clients
 * that the application registered in CoreModule (content client "MideZoKit.REST_CONTENT", user
 * client "MideZoKit.REST_USER").
 */
object DI {
    private val core: CoreModule
        get() = CoreModule.getInstance()

    private val contentClient
        get() = core.getRestClient("MideZoKit.REST_CONTENT")

    val preferenceStorage: PreferenceStorage
        get() = core.preferenceStorage

    fun provideMenuPresenter(): MenuPresenter = MenuPresenter(MenuManager(core.cacheManager, MenuDataSource(contentClient)))
}
