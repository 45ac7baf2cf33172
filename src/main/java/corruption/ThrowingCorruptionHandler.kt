/*
 * Rethrows every CorruptionException given to it unchanged, so store corruption surfaces as an
 * error rather than a replacement value.
 */
package corruption

import androidx.datastore.core.CorruptionException
import datastore.StoreCorruptionHandler

/**
 * [StoreCorruptionHandler] that rethrow the [CorruptionException].
 */
public class ThrowingCorruptionHandler<T> : StoreCorruptionHandler<T> {
    override fun handleCorruption(e: CorruptionException): T {
        throw e
    }
}
