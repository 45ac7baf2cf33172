/*
 * Two two-argument callbacks chosen by kind. The first builds a serializer for a generic class
 * from its type arguments. The second is a fold step over coroutine context elements that looks
 * for w_2. Any kind other than 0 takes the second.
 */
package app.serializers

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import ud.w_2
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeFilterLambda(
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            0 -> {
                val p1 = p1 as KClass<Any>
                val p2 = p2 as List<KType>
                // Argument serializers are looked up in an empty module, and !! throws if the
                // lookup returns null.
                val typeArguments = EmptySerializersModule().serializersForParameters(p2, true)!!
                p1.parametrizedSerializerOrNull(typeArguments, TokenCache(p2, 0))
            }
            else -> {
                val p1 = p1 as Boolean
                val p2 = p2 as CoroutineContext.Element
                // Once the accumulator is true it stays true, so folding over a context reports
                // whether any element is a w_2.
                p1 || p2 is w_2<*>
            }
        }
}
