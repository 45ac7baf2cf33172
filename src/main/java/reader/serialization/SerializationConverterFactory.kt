/*
 * Supplies request and response body converters to the REST client for any declared Java type.
 * Each call looks up a codec for that type in the JsonFormat's configuration. It casts the codec
 * to a serializer or deserializer of Any? and passes it, with the shared FormatSerializer, to a
 * new converter.
 */
package reader.serialization

import codecs.Codecs
import jsonformat.JsonFormat
import rest.BodyConverter
import rest.RestClient
import app.serializers.Deserializer
import app.serializers.ValueSerializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.lang.reflect.Type

class SerializationConverterFactory(
  private val contentType: MediaType,
  private val serializer: Serializer.FormatSerializer,
) : BodyConverter.Provider() {
  /**
   * The cast back to JsonFormat always succeeds, because baseFormat returns the FormatSerializer's
   * JsonFormat.
   */
  @Suppress("UNCHECKED_CAST")
  override fun requestBodyConverter(
    type: Type,
    parameterAnnotations: Array<out Annotation>,
    methodAnnotations: Array<out Annotation>,
    retrofit: RestClient,
  ): BodyConverter<*, RequestBody> =
    RequestBodyConverter(
      contentType = contentType,
      type = Codecs.codecFor((serializer.baseFormat() as JsonFormat).configuration, type) as ValueSerializer<Any?>,
      serializer = serializer,
    )

  /**
   * Unlike requests, no content type is passed here; only the codec and the serializer are needed.
   */
  @Suppress("UNCHECKED_CAST")
  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: RestClient,
  ): BodyConverter<ResponseBody, *> =
    ResponseBodyConverter(
      type = Codecs.codecFor((serializer.baseFormat() as JsonFormat).configuration, type) as Deserializer<Any?>,
      serializer = serializer,
    )
}
