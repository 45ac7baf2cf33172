/*
 * Narrows the inherited value to non-null Any and adds the raw bytes alongside it.
 */
package app.serializers

interface PayloadSource : ValueProvider {
    override val value: Any

    val bytes: ByteArray
}
