/*
 * Loads kiosk editions, newspaper issues, magazines and magazine issues from the kiosk data source
 * and sends each request through the cache manager. The cache manager gets a key, a loader, a
 * strategy, a serializer and a lifetime before executeCacheAware runs the request. Raw lists are
 * turned into entities by the private list toEntity extension, which drops any entry whose
 * conversion throws. Paginated lists get one key per edition or magazine, and only the first page
 * follows the caller's strategy while later pages use NO_CACHE. The publication file URL bypasses
 * the cache and is emitted once per collection, failing when the URL is absent.
 */
package com.midezo.kmm.logic.kiosk

import com.midezo.kmm.Constants
import com.midezo.kmm.data.kiosk.KioskDataSource
import com.midezo.kmm.logic.ResultWrapper
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.ResultFlow
import fr.priralin.kmm.core.cache.strategy.StrategyType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.LocalDate
import kotlinx.serialization.builtins.ListSerializer
import app.errors.MissingResultException
import app.provider.Provider
import serial.SerializableType

internal class KioskManager(
    private val cacheManager: CacheManager,
    private val kioskDataSource: KioskDataSource
) {
    /* ==================================================================================================
     * EDITIONS
     * ================================================================================================ */

    fun getEditions(
        strategyType: StrategyType
    ): ResultFlow<ResultWrapper.DataResult<List<NewspaperEditionEntity>>> {
        // All editions share the single entry KEY_EDITIONS, and the serializer given below must
        // describe the same DataResult type passed to from.
        return cacheManager
            .from<ResultWrapper.DataResult<List<NewspaperEditionEntity>>>(KioskManagerKeys.KEY_EDITIONS)
            .withAsync {
                kioskDataSource
                    .getEditions()
                    .mapData { it.toEntity() }
            }
            .withStrategy(strategyType)
            .withSerializer(ResultWrapper.DataResult.serializer(ListSerializer(NewspaperEditionEntity.serializer())))
            // 365 days
            .withTtl(31536000000L)
            .withExpiredCache(true)
            .executeCacheAware()
    }

    /* ==================================================================================================
     * NEWSPAPERS
     * ================================================================================================ */

    fun getNewspapers(
        strategyType: StrategyType,
        editionId: String,
        page: Int,
        limit: Int,
        from: LocalDate?,
        to: LocalDate?
    ): ResultFlow<ResultWrapper.PaginatedResult<List<NewspaperPublicationEntity>>> {
        // Example: edition "fr" gives the key "LPK_DATA_KioskManager.KEY_NEWSPAPERS.fr". Page,
        // limit and dates are not part of the key, so all pages of an edition would land in one
        // entry, and only the first page is cached.
        val editionKey = "${KioskManagerKeys.KEY_NEWSPAPERS}.$editionId"
        return cacheManager
            .from<ResultWrapper.PaginatedResult<List<NewspaperPublicationEntity>>>(editionKey)
            .withAsync {
                val result = kioskDataSource.getNewspapers(editionId, page, limit, from, to)
                // Conversion happens inside the loader, so the cache holds entity lists matching
                // the serializer rather than raw data-source items.
                result.mapData(page) { it.toEntity() }
            }
            .withStrategy(if (page == Constants.PAGINATION_FIRST_PAGE) strategyType else StrategyType.NO_CACHE)
            .withSerializer(ResultWrapper.PaginatedResult.serializer(ListSerializer(NewspaperPublicationEntity.serializer())))
            // 1 day
            .withTtl(86400000L)
            .withExpiredCache(true)
            .executeCacheAware()
    }

    /* ==================================================================================================
     * MAGAZINES
     * ================================================================================================ */

    fun getMagazines(strategyType: StrategyType): ResultFlow<ResultWrapper.DataResult<List<MagazineEditionEntity>>> {
        return cacheManager
            .from<ResultWrapper.DataResult<List<MagazineEditionEntity>>>(KioskManagerKeys.KEY_MAGAZINES)
            .withAsync {
                kioskDataSource
                    .getMagazines()
                    .mapData { it.toEntity() }
            }
            .withStrategy(strategyType)
            .withSerializer(ResultWrapper.DataResult.serializer(ListSerializer(MagazineEditionEntity.serializer())))
            // 365 days
            .withTtl(31536000000L)
            .withExpiredCache(true)
            .executeCacheAware()
    }

    /**
     * Uses the same scheme as getNewspapers, keyed per magazine id. The date range is not in the
     * key either, so first pages fetched with different ranges share one cache entry.
     */
    fun getMagazinePublications(
        strategyType: StrategyType,
        magazineId: String,
        page: Int,
        limit: Int,
        from: LocalDate?,
        to: LocalDate?
    ): ResultFlow<ResultWrapper.PaginatedResult<List<MagazinePublicationEntity>>> {
        val magazineKey = "${KioskManagerKeys.KEY_MAG_PUBLICATIONS}.$magazineId"
        return cacheManager
            .from<ResultWrapper.PaginatedResult<List<MagazinePublicationEntity>>>(magazineKey)
            .withAsync {
                val result = kioskDataSource.getMagazinePublications(magazineId, page, limit, from, to)
                result.mapData(page) { it.toEntity() }
            }
            .withStrategy(if (page == Constants.PAGINATION_FIRST_PAGE) strategyType else StrategyType.NO_CACHE)
            .withSerializer(ResultWrapper.PaginatedResult.serializer(ListSerializer(MagazinePublicationEntity.serializer())))
            // 7 days
            .withTtl(604800000L)
            .withExpiredCache(true)
            .executeCacheAware()
    }

    /* ==================================================================================================
     * PUBLICATION
     * ================================================================================================ */

    fun getPublicationFileUrl(
        publicationId: String,
        params: Map<String, String>
    ): Flow<ResultWrapper.DataResult<String>> = flow {
        // Nothing runs until the flow is collected, and each collection calls the data source
        // again. A null URL makes the flow throw MissingResultException through the String
        // toEntity below.
        emit(
            kioskDataSource
                .getPublicationFile(publicationId, params)
                .mapData { it.toEntity() }
        )
    }

    // Entries that fail to convert are skipped; a missing list is empty.
    private fun <E : SerializableType> List<Provider<E>?>?.toEntity(): List<E> = orEmpty().mapNotNull { runCatching { it?.get() }.getOrNull() }

    /**
     * A missing URL is raised as an error instead of becoming an empty string, so collectors never
     * receive a blank link.
     */
    private fun String?.toEntity(): String = this ?: throw MissingResultException("publication file url")

    /**
     * Holds the cache keys, which stay fixed because cached entries are found only by these
     * strings.
     */
    companion object {
        /* ==================================================================================================
         * CACHE KEYS
         * ================================================================================================ */

        internal object KioskManagerKeys {
            /**
             * Every key below begins with BASE, and the paginated keys get a further ".id" suffix
             * in the methods above.
             */
            private const val BASE = "LPK_DATA_KioskManager"

            const val KEY_EDITIONS = "${BASE}.KEY_EDITIONS"
            const val KEY_NEWSPAPERS = "${BASE}.KEY_NEWSPAPERS"
            const val KEY_MAGAZINES = "${BASE}.KEY_MAGAZINES"
            const val KEY_MAG_PUBLICATIONS = "${BASE}.KEY_MAG_PUBLICATIONS"
        }
    }
}
