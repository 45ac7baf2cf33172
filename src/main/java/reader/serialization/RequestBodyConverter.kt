/*
 * Encodes a value to text with the JsonFormat and the type's serializer. It then wraps that text
 * in a request body with the fixed content type.
 */
package reader.serialization

import rest.BodyConverter
import app.serializers.ValueSerializer
import okhttp3.MediaType
import okhttp3.RequestBody

internal class RequestBodyConverter<T>(
  private val contentType: MediaType,
  private val type: ValueSerializer<T>,
  private val serializer: Serializer.FormatSerializer,
) : BodyConverter<T, RequestBody> {
  override fun convert(value: T): RequestBody =
    RequestBody.create(contentType, serializer.format.encode(type, value))
}
