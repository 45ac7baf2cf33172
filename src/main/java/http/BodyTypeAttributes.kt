/*
 * Declares the attribute key under which a request's body type is stored.
 */
package http

import app.attributes.AttributeKey
import typeinfo.TypeInfo

object BodyTypeAttributes {
    val bodyTypeAttributeKey = AttributeKey<TypeInfo>("BodyTypeAttributeKey")
}
