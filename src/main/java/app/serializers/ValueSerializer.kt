/*
 * Write-only serializer contract: a descriptor for the shape of T and a method that encodes one
 * value.
 */
package app.serializers

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

public interface ValueSerializer<T> {
    public val descriptor: SerialDescriptor

    public fun serialize(
        encoder: Encoder,
        value: T,
    )
}
