/*
 * Builds a SerializationConverterFactory from this JsonFormat and a body content type.
 */
package reader.serialization

import jsonformat.JsonFormat
import okhttp3.MediaType

fun JsonFormat.createConverterFactory(contentType: MediaType): SerializationConverterFactory =
  SerializationConverterFactory(contentType, Serializer.FormatSerializer(this))
