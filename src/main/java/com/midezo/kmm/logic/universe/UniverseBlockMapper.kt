/*
 * Converts a nullable list of nullable block DTOs into entities by calling get on each one; a null
 * list gives an empty list.
 */
package com.midezo.kmm.logic.universe

import com.midezo.kmm.data.universe.UniverseBlockDTO
import fr.priralin.kmm.core.log.SharedLogger

internal object UniverseBlockMapper : Function1<List<UniverseBlockDTO?>?, List<UniverseBlockEntity>> {

    override fun invoke(items: List<UniverseBlockDTO?>?): List<UniverseBlockEntity> {
        if (items == null) return emptyList()
        return items.mapNotNull {
            try {
                it?.get()
            } catch (e: Throwable) {
                // Any throwable is logged and only that block is dropped, so one bad block cannot
                // fail the list.
                SharedLogger.warn("Fail to parse universe block (skipped)", e)
                null
            }
        }
    }
}
