package app.serializers

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Names the serializer class used for the annotated class or type.
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
public annotation class WithSerializer(val with: KClass<out KSerializer<*>> = KSerializer::class)
