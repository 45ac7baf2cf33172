/*
 * Fetches all magazines from the kiosk data source and maps them with MagazineMapper.
 */
package kiosk

import com.midezo.kmm.logic.kiosk.KioskCacheStore

class GetMagazinesContinuation(
  val repository: KioskCacheStore
) : suspend () -> Any? {
  override suspend fun invoke(): Any? = repository.kioskDataSource.getMagazines().mapData(MagazineMapper(0))
}
