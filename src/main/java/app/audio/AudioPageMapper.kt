package app.audio

import com.midezo.kmm.data.audio.AudioPageBlockDTO
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import fr.priralin.kmm.core.log.SharedLogger

/**
 * Kind 0 maps the audio page's blocks; a null list gives none, and a block that fails to map is
 * logged and dropped.
 */
class AudioPageMapper(val kind: Int) : (List<AudioPageBlockDTO>?) -> List<AudioPageBlockEntity> {
    override fun invoke(blocks: List<AudioPageBlockDTO>?): List<AudioPageBlockEntity> = when (kind) {
        0 -> blocks.orEmpty().mapNotNull {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse audio page block (skipped)", e)
                null
            }
        }
        else -> emptyList()
    }
}
