/*
 * Reads the whole response body into one string, then decodes it into T with the JsonFormat and
 * the given deserializer.
 */
package reader.serialization

import rest.BodyConverter
import app.serializers.Deserializer
import okhttp3.ResponseBody

internal class ResponseBodyConverter<T>(
  private val type: Deserializer<T>,
  private val serializer: Serializer.FormatSerializer,
) : BodyConverter<ResponseBody, T> {
  override fun convert(value: ResponseBody): T = serializer.format.decode(type, value.string())
}
