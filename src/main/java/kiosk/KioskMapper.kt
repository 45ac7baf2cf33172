/*
 * Function object whose kind picks the conversion. Kind 0 turns a list of edition DTOs into
 * entities. Kind 1 hands the input to qa_2.a. Any other kind wraps a list in a ServiceSerializer.
 */
package kiosk

import adapters.ServiceAdapter
import adapters.ServiceSerializer
import android.view.inputmethod.InputMethodSubtype
import com.midezo.kmm.data.kiosk.EditionDTO
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import com.startapp.sdk.internal.qa_2
import logging.Logger
import names.ServiceNames

class KioskMapper(val kind: Int) : (Any?) -> Any? {

  override fun invoke(input: Any?): Any? {
    return when (kind) {
      0 -> {
        // A null list yields an empty list rather than null.
        val list = input as List<EditionDTO>?
        // Editions that fail to convert are logged and left out.
        list?.mapNotNull { dto ->
          try {
            dto.toEntity()
          } catch (e: Throwable) {
            Logger.log("Fail to parse edition (skipped)", e)
            null
          }
        } ?: emptyList<NewspaperEditionEntity>()
      }
      1 -> qa_2.a(input as InputMethodSubtype)
      else -> {
        // Null or non-list input makes this cast throw.
        val list = input as List<*>
        ServiceSerializer(ServiceAdapter(list,
          ServiceNames.serialName("app.cash.zipline.internal.bridge.StateFlowZiplineService", list)))
      }
    }
  }
}
