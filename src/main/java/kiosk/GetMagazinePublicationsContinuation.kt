package kiosk

import com.midezo.kmm.logic.kiosk.KioskCacheStore

/**
 * Fetches one page of a publication's items, 20 per page, and maps that page with
 * MagazinePublicationMapper.
 */
class GetMagazinePublicationsContinuation(
  val repository: KioskCacheStore,
  val publicationId: String,
  val page: Int
) : suspend () -> Any? {
  override suspend fun invoke(): Any? = repository.kioskDataSource.getPublications(publicationId, page, 20).mapData(page, MagazinePublicationMapper(0))
}
