/*
 * Fetches all editions from the kiosk data source and maps them with KioskMapper kind 0.
 */
package kiosk

import com.midezo.kmm.logic.kiosk.KioskCacheStore

class GetEditionsContinuation(
  val repository: KioskCacheStore
) : suspend () -> Any? {
  override suspend fun invoke(): Any? = repository.kioskDataSource.getEditions().mapData(KioskMapper(0))
}
