/*
 * Fetches one 20-item page of a publication's newspapers and maps it, with its page number,
 * through NewspaperMapper.
 */
package kiosk

import com.midezo.kmm.logic.kiosk.KioskCacheStore

class GetNewspapersContinuation(
  val repository: KioskCacheStore,
  val publicationId: String,
  val page: Int
) : suspend () -> Any? {
  override suspend fun invoke(): Any? = repository.kioskDataSource.getNewspapers(publicationId, page, 20).mapData(page, NewspaperMapper())
}
