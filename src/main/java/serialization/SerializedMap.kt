/*
 * Writes and reads a map in a flat externalised form: a zero flag byte, the entry count, then each
 * key followed by its value. On reading, readResolve hands back the rebuilt map instead of this
 * wrapper.
 */
package serialization

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

class SerializedMap : Externalizable {

    companion object {
        private const val serialVersionUID: Long = 0L
    }

    var value: Any = emptyMap<Any?, Any?>()

    @Suppress("unchecked_cast")
    private fun readResolve(): Any = value

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        val map = value as Map<Any?, Any?>
        output.writeInt(map.size)
        for ((key, value) in map) {
            output.writeObject(key)
            output.writeObject(value)
        }
    }

    /**
     * Rejects any nonzero flag or negative count; a count of 0 builds a map with no entries.
     */
    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte().toInt()
        if (flags != 0) throw InvalidObjectException("Unsupported flags value: $flags")

        val size = input.readInt()
        if (size < 0) throw InvalidObjectException("Illegal size value: $size.")

        val map = MapBuilder<Any?, Any?>(size)
        repeat(size) {
            map.put(input.readObject(), input.readObject())
        }
        value = map.build()
    }
}
