/*
 * Serializes and deserializes T by asking the encoder's or decoder's module for the contextual
 * serializer registered for kClass and delegating to it. The lookup runs again on every call;
 * nothing is cached. The descriptor is fixed at construction and tied to kClass, so it stays the
 * same whichever serializer the module supplies.
 */
package app.serializers

import serialdescriptors.ClassBoundDescriptor
import serialdescriptors.Descriptor
import serialdescriptors.ElementKind
import serialdescriptors.buildDescriptor
import serialencoding.ValueDecoder
import serialencoding.ValueEncoder
import serialinternal.NO_SERIALIZERS
import serialinternal.reportSerializerNotRegistered
import kotlin.reflect.KClass

/**
 * Serializer that looks up the serializer registered for [kClass] in the module
 * of the decoder or encoder.
 */
class ClassSerializer<T : Any>(private val kClass: KClass<T>) : Codec<T> {
    /**
     * This list is passed with kClass to every module lookup. It is filled once from
     * NO_SERIALIZERS and never reassigned.
     */
    private val serializers: List<Codec<*>> = NO_SERIALIZERS.asList()

    /**
     * The builder callback is TriggerCampaignFunction kind 0, which ignores its target and only
     * empties the annotations. Passing this before construction finishes therefore reads no unset
     * field.
     */
    private val classDescriptor = ClassBoundDescriptor(
        buildDescriptor(
            "kotlinx.serialization.ContextualSerializer",
            ElementKind.Contextual,
            arrayOf(),
            TriggerCampaignFunction(this, 0),
        ),
        kClass,
    )

    override fun deserialize(decoder: ValueDecoder): T {
        // If the module has no match, the elvis branch goes to reportSerializerNotRegistered
        // rather than to a fallback. The cast below is unchecked, so the module must map kClass to
        // a serializer of T.
        val deserializer = decoder.module().getContextual(kClass, serializers)
            ?: reportSerializerNotRegistered(kClass)
        return decoder.decodeValue(deserializer as Deserializer<T>)
    }

    override val descriptor: Descriptor
        get() = classDescriptor

    override fun serialize(encoder: ValueEncoder, value: T) {
        // This is the same lookup as in deserialize, so any class that can be read here can also
        // be written.
        val serializer = encoder.module().getContextual(kClass, serializers)
            ?: reportSerializerNotRegistered(kClass)
        encoder.encodeValue(serializer as ValueSerializer<T>, value)
    }
}
