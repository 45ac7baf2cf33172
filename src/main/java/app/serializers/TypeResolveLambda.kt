/*
 * Builds a serializer for a generic class from its type arguments, as kind 0 of TypeFilterLambda
 * does. It passes ActionFunction0(p2, 1) instead, and sends a non-null result through a_2.d.
 */
package app.serializers

import Kd.a_2
import app.factory.ActionFunction0
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeResolveLambda : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1: KClass<Any> = p1 as KClass<Any>
        val p2 = p2 as List<KType>
        // The lookup uses an empty module, and !! throws if it returns null.
        val typeArguments = EmptySerializersModule().serializersForParameters(p2, true)!!
        return p1.parametrizedSerializerOrNull(typeArguments, ActionFunction0(p2, 1))?.let { a_2.d(it) }
    }
}
