/*
 * Fetches one page of a universe's blocks from the manager's data source, passing lastModified,
 * and maps the result through UniverseBlockMapper. A RedirectResponseException whose status equals
 * x_2.f becomes a fixed, empty paginated result stamped with the constructor's timestamp. Any
 * other redirect is rethrown, and other exceptions pass through untouched.
 */
package universe

import Wc.t_2
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.universe.UniverseManager
import io.ktor.client.plugins.RedirectResponseException
import java.time.Instant
import oc.x_2
import tracking.TrackingEntityFactory

internal class UniversePageFetch(
    private val timestamp: Instant,
    private val universeRepository: UniverseManager,
    private val universeId: String,
    private val page: Int,
    private val pageSize: Int,
    private val lastModified: Instant?,
) {

    suspend operator fun invoke(): ResultWrapper.PaginatedResult<UniverseBlockEntity> {
        return try {
            val result = universeRepository.dataSource.fetchPage(
                universeId = universeId,
                page = page,
                pageSize = pageSize,
                lastModified = lastModified,
            )

            // The requested page goes to mapData together with UniverseBlockMapper to produce the
            // paginated entity result.
            val list = result.mapData(page = page, mapper = UniverseBlockMapper)
            list
        } catch (e: RedirectResponseException) {
            if (e.response.status == x_2.f) {
                // Nothing changed since the last call: return an empty first page
                ResultWrapper.PaginatedResult(
                    timestamp,
                    t_2.a,
                    TrackingEntityFactory.create(),
                    1,
                    20,
                    0,
                    listOf(),
                )
            } else {
                throw e
            }
        }
    }
}
