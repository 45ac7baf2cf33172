/*
 * A polymorphic serializer over baseClass, with optional class annotations and a descriptor built
 * lazily by ProviderFunction0 kind 0. That descriptor's element builder, ProviderFunction1 kind 0,
 * copies annotations into it. Annotations changed after the descriptor is first built may
 * therefore not appear in it.
 */
package app.serializers

import serialdescriptors.Descriptor
import serialinternal.PolymorphicBase
import kotlin.reflect.KClass

/**
 * Polymorphic serializer for values whose type derives from [baseClass].
 */
class PolymorphicSerializer<T : Any>(
    override val baseClass: KClass<T>
) : PolymorphicBase<T>() {
    var annotations: List<Annotation> = emptyList()

    /**
     * With PUBLICATION, threads that race may each build a descriptor, but only the first result
     * stored is kept and returned.
     */
    private val descriptorLazy = lazy(LazyThreadSafetyMode.PUBLICATION, ProviderFunction0(this, 0))

    override val descriptor: Descriptor
        get() = descriptorLazy.value as Descriptor

    override fun toString(): String =
        "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"

    constructor(baseClass: KClass<T>, classAnnotations: Array<Annotation>) : this(baseClass) {
        annotations = classAnnotations.asList()
    }
}
