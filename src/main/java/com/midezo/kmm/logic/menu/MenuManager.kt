/*
 * Serves the menu through the cache manager: getMenu builds one request whose block loads sections
 * from the data source and maps them to entities, runs under the caller's cache policy, and
 * carries a serializer for the wrapped list of section entities.
 */
package com.midezo.kmm.logic.menu

import app.cache.strategy.CachePolicy
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.serialization.builtins.ListSerializer
import com.midezo.kmm.data.menu.MenuDataSource
import menu.mapper.MenuSectionMapper

class MenuManager(
    private val cacheManager: CacheManager,
    private val menuDataSource: MenuDataSource,
) {

    fun getMenu(strategy: CachePolicy): ResultFlow<ResultWrapper.DataResult<List<MenuSectionEntity>>> {
        // The fixed key means every caller shares one cached menu entry.
        val cacheRequest = cacheManager.newRequest<ResultWrapper.DataResult<List<MenuSectionEntity>>>("LPK_DATA_MenuManager.KEY_MENU").apply {
            // Fetches the menu from the data source and maps it to entities
            this.block = {
                menuDataSource.getMenu()
                    .mapData(MenuSectionMapper())
            }
            this.strategyType = strategy
            setSerializer(ResultWrapper.DataResult.serializer(ListSerializer(MenuSectionEntity.serializer())))
        }

        return cacheRequest.build()
    }
}
