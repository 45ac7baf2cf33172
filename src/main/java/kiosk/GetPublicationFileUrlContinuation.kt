/*
 * Flow body that fetches a publication's file URL, sending the given headers with the call. It
 * emits the URL exactly once as a DataResult stamped with the current time.
 */
package kiosk

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.kiosk.KioskCacheStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock
import tracking.TrackingEntityFactory

class GetPublicationFileUrlContinuation(
  val repository: KioskCacheStore,
  val publicationId: String,
  val headers: Map<String, String>
) : suspend FlowCollector<ResultWrapper.DataResult<String>>.() -> Unit {
  override suspend fun invoke(collector: FlowCollector<ResultWrapper.DataResult<String>>) {
    val dto = repository.kioskDataSource.getPublicationFileUrl(publicationId, headers)
    // Missing meta falls back to an empty cache config and default tracking, while data is passed
    // on as received.
    val result = with (dto) {
      ResultWrapper.DataResult(
        Clock.System.now(),
        meta?.cacheConfig ?: emptyMap(),
        meta?.trackingData?.toEntity() ?: TrackingEntityFactory.createDefault(),
        data
      )
    }
    collector.emit(result)
  }
}
