/*
 * Collects the mutable parts of a request (URL builder, method, headers, body, execution context
 * and attributes) before they are turned into request data. The body starts as EmptyBody. The body
 * type is not a field of its own: it lives in the attributes under the key from
 * BodyTypeAttributes, so setBodyType and takeFrom both work through that key. takeFrom copies
 * another builder's state into this one.
 */
package http

import app.attributes.MutableAttributes
import app.attributes.appendAll
import app.ui3.ComponentHelper
import app.util.CoroutineScopes
import httpmodel.HeadersBuilder
import httpmodel.HttpMessageBuilder
import httpmodel.HttpMethod2
import httpmodel.UrlBuilder
import httpmodel.copyFrom
import requestbody.EmptyBody
import scopes.ExecutionContext
import typeinfo.TypeInfo

class HttpRequestBuilder(): HttpMessageBuilder {
    val urlBuilder = UrlBuilder(null)

    var method = HttpMethod2.Default

    private val headersBuilder = HeadersBuilder(0)

    /**
     * Represents the request body or content.
     */
    var body: Any = EmptyBody

    var executionContext: ExecutionContext = CoroutineScopes.newExecutionContext()

    val attributes: MutableAttributes = MutableAttributes()

    override fun getHeadersBuilder(): HeadersBuilder {
        return headersBuilder
    }


    /**
     * A null type removes any stored body type, so the key is either present with a value or
     * absent.
     */
    fun setBodyType(type: TypeInfo?) {
        if(type != null){
            attributes.put(BodyTypeAttributes.bodyTypeAttributeKey, type)
        }else{
            attributes.remove(BodyTypeAttributes.bodyTypeAttributeKey)
        }
    }

    fun takeFrom(builder: HttpRequestBuilder) {
        // Assigns the same execution context object, so both builders then share it.
        executionContext = builder.executionContext

        method = builder.method
        body = builder.body
        // Goes through setBodyType, so a source with no body type also clears any type this
        // builder held.
        setBodyType(builder.attributes.getOrNull(BodyTypeAttributes.bodyTypeAttributeKey))

        urlBuilder.copyFrom(builder.urlBuilder)
        // Path segments are assigned again through the property setter
        urlBuilder.pathSegments = urlBuilder.pathSegments

        this.headersBuilder.appendAll(builder.headersBuilder)

        ComponentHelper.copyAttributes(this.attributes, builder.attributes)
    }
}
