/*
 * Builds set, map, list and nullable serializer objects from the element, key and value
 * serializers passed in.
 */
package serializers

import Jd.e_2
import Nd.a0_2
import Nd.c0_2
import Nd.f_2
import Nd.q0_2

class SerializerFactories {

    companion object {
        fun <E> setSerializer(elementSerializer: e_2<E>): c0_2<E> {
            return c0_2(elementSerializer)
        }

        fun <K, V> mapSerializer(keySerializer: e_2<K>, valueSerializer: e_2<V>): a0_2<K, V> {
            return a0_2(keySerializer, valueSerializer)
        }

        fun <T> nullableSerializer(serializer: e_2<T>): e_2<T> {
            // The serializer is returned unchanged when descriptor.c() is true. Otherwise it is
            // wrapped in q0_2.
            return if (serializer.descriptor.c()) serializer else q0_2(serializer)
        }

        fun <T> listSerializer(elementSerializer: e_2<T>): f_2<T> {
            return f_2(elementSerializer)
        }
    }
}
