/*
 * Serializes java.time.Instant by converting to and from kotlinx-datetime's Instant and reusing
 * its serializer, so the wire format is that serializer's.
 */
package app.time.serial

import java.time.Instant
import kotlinx.datetime.Instant as KxInstant
import kotlinx.datetime.toJavaInstant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for instants using the default format.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = Instant::class)
object InstantSerializer : KSerializer<Instant> {

    override fun deserialize(decoder: Decoder): Instant {
        return KxInstant.serializer().deserialize(decoder).toJavaInstant()
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        // Only millisecond precision is kept
        val epoch = value.toEpochMilli()
        val outValue = KxInstant.fromEpochMilliseconds(epoch)
        KxInstant.serializer().serialize(encoder, outValue)
    }
}
