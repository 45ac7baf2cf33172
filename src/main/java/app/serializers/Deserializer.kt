/*
 * Reads a T from a decoder. The out modifier lets a reader of a subtype stand in for a reader of
 * its supertype.
 */
package app.serializers

import serialdescriptors.Descriptor
import serialencoding.ValueDecoder

interface Deserializer<out T> {
    fun deserialize(decoder: ValueDecoder): T
    val descriptor: Descriptor
}
