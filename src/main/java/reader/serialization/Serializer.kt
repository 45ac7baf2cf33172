/*
 * Sealed wrapper whose only variant holds a JsonFormat, also exposed as BaseFormat.
 */
package reader.serialization

import app.serializers.BaseFormat
import jsonformat.JsonFormat

sealed class Serializer {
  class FormatSerializer(val format: JsonFormat) : Serializer() {
    fun baseFormat(): BaseFormat = format
  }

}
