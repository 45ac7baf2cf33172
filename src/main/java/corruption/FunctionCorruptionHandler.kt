package corruption

import androidx.datastore.core.CorruptionException
import datastore.StoreCorruptionHandler

/**
 * [StoreCorruptionHandler] that handle all [CorruptionException] with a single [transform]
 * function.
 */
public class FunctionCorruptionHandler<T>(
    public val transform: (CorruptionException) -> T,
) : StoreCorruptionHandler<T> {
    /**
     * Whatever transform returns is used as is; if transform throws, that exception propagates
     * instead.
     */
    override fun handleCorruption(e: CorruptionException): T {
        return transform(e)
    }
}
