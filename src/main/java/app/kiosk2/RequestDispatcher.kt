/*
 * Acts as a two-argument callback whose mode picks the work. Mode 0 builds the cached page request
 * for the selected newspaper edition. Mode 1 binds a newspaper edition into a picker radio button.
 * Any other mode builds the favorite articles page request wrapped in a ResultFlow. Arguments are
 * cast per mode, so callers must pass the matching types.
 */
package app.kiosk2

import app.cache.strategy.CachePolicy
import app.favorites.FavoriteArticlesViewModel
import app.article.tasks.FavoriteArticlesCoroutine
import kiosk.GetNewspapersContinuation
import app.kiosk.KioskInitializer
import app.picker.PickerDialogBuilder
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import fr.priralin.kmm.core.cache.ResultFlow
import kotlinx.serialization.builtins.ListSerializer

class RequestDispatcher(private val host: Any, private val mode: Int) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any =
        when (mode) {
            0 -> {
                val page = p1 as Int
                val refresh = p2 as Boolean
                val vm = host as NewspaperViewModel
                with(vm.cache.value as KioskInitializer) {
                    val policy = if (refresh) CachePolicy.ASYNC_OR_CACHE else CachePolicy.CACHE_OR_ASYNC
                    // A page request needs a selected edition. Its id also goes into the cache
                    // key, so each edition is cached under its own entry.
                    val editionId = vm.selectedEditionState.value?.id ?: throw IllegalStateException("No Newspaper Edition not selected")
                    val manager = kioskManager
                    val request = manager.cacheManager.from("LPK_DATA_KioskManager.KEY_NEWSPAPERS.$editionId")
                    request.fetcher = GetNewspapersContinuation(manager, editionId, page, null)
                    // Example: page 1 with refresh uses ASYNC_OR_CACHE, and page 1 without refresh
                    // uses CACHE_OR_ASYNC. Page 2 or later always uses NO_CACHE.
                    request.strategy = if (page != 1) CachePolicy.NO_CACHE else policy
                    request.serializer(ResultWrapper.PaginatedResult.serializer(ListSerializer(NewspaperPublicationEntity.serializer())))
                    // one day
                    request.ttl = 86400000L
                    request.persistent = true
                    request.build()
                }
            }
            1 -> {
                val radioButton = (p1 as PickerDialogBuilder).radioButton
                val edition = p2 as NewspaperEditionEntity
                radioButton.text = edition.name
                // host is the currently selected edition or null, and null leaves every button
                // unchecked.
                radioButton.isChecked = edition.id == (host as NewspaperEditionEntity?)?.id
                Unit
            }
            else -> {
                val firstPage = p1 as Int
                val forceRefresh = p2 as Boolean
                val vm = host as FavoriteArticlesViewModel
                val repository = vm.articleRepository
                val policy = if (forceRefresh) CachePolicy.ASYNC_OR_CACHE else CachePolicy.CACHE_THEN_ASYNC
                val articleManager = repository.articleManager
                val request = articleManager.cacheManager.from("LPK_DATA_ArticleManager.KEY_FAVORITES")
                request.fetcher = FavoriteArticlesCoroutine(articleManager, firstPage, 20, null)
                // Pages are fetched 20 at a time, and only the first page consults the cache.
                // ResultFlow is still given the policy chosen from forceRefresh.
                request.strategy = if (firstPage == 1) policy else CachePolicy.NO_CACHE
                request.serializer(ResultWrapper.PaginatedResult.serializer(ListSerializer(ArticleEntity.serializer())))
                ResultFlow(request.build(), policy)
            }
        }
}
