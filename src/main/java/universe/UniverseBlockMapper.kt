/*
 * Maps a nullable list of block DTOs to entities, dropping null entries and any entry that throws
 * while converting. Each failure is logged at debug level, and a null list gives an empty list.
 */
package universe

import com.midezo.kmm.data.universe.UniverseBlockDTO
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import app.logging.AppLogger

internal object UniverseBlockMapper : (List<UniverseBlockDTO?>?) -> List<UniverseBlockEntity> {

    override fun invoke(input: List<UniverseBlockDTO?>?): List<UniverseBlockEntity> {
        return input?.mapNotNull {
            try {
                it?.toEntity()
            } catch (e: Throwable) {
                AppLogger.d(
                    message = "Fail to parse universe block (skipped)",
                    throwable = e,
                )
                null
            }
        } ?: listOf()
    }
}
