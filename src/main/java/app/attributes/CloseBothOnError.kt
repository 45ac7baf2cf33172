/*
 * Callback that closes both write channels with the received Throwable as cause; a null argument
 * leaves both untouched.
 */
package app.attributes

import io.ktor.utils.io.ByteWriteChannel

class CloseBothOnError(
    private val first: ByteWriteChannel,
    private val second: ByteWriteChannel
) : (Throwable?) -> Unit {

    override fun invoke(value: Throwable?) {
        if (value != null) {
            first.close(value)
            second.close(value)
        }
    }
}
