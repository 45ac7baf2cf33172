/*
 * Turns a raw fetched value into domain data, and the integer mode picks how: mode 0 converts a
 * car-tabs DTO, and any other mode unwraps a list of providers. No mode returns an absent or empty
 * result; each throws MissingResultException instead.
 */
package app.audio

import app.errors.MissingResultException
import app.logging.AppLogger
import app.provider.Provider
import com.midezo.kmm.data.audio.AudioCarTabsDTO
import com.midezo.kmm.logic.topic.TopicEntity

class AudioResultMapper(val mappingType: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (mappingType) {
            0 -> (value as AudioCarTabsDTO?)?.toAudioCarTabs()
                ?: throw MissingResultException("Audio car playlists not found")
            else -> {
                val entities =
                    (value as List<Provider<*>>?)?.mapNotNull {
                        // A provider whose get throws is logged and dropped, so one bad item does
                        // not fail the whole list.
                        try {
                            it.get()
                        } catch (e: Throwable) {
                            AppLogger.d(
                                "Fail to parse ${TopicEntity::class.simpleName} (skipped)",
                                e
                            )
                            null
                        }
                    } ?: emptyList()

                entities.takeIf { it.isNotEmpty() } ?: throw MissingResultException("city search")
            }
        }
    }
}
