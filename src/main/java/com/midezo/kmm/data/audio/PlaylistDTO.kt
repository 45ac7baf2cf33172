/*
 * PlaylistDTO.get maps the decoded playlist into PlaylistEntity. The private skipped helper turns
 * a failing picture or podcast into null, so only the id and title can fail the whole playlist.
 */
package com.midezo.kmm.data.audio

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.audio.PlaylistEntity
import com.midezo.kmm.utils.nullIfBlank
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.Serializable

/**
 * A playlist of podcasts. Id and title are required; a bad picture or podcast is skipped.
 */
@Serializable
data class PlaylistDTO(
    val id: String? = null,
    val title: String? = null,
    val picture: PictureDTO? = null,
    val audios: List<PodcastDTO>? = null,
    val shareUrl: String? = null,
) : Provider<PlaylistEntity> {

    /**
     * A blank id or title throws; five audios with one that fails give four podcasts, in their
     * original order.
     */
    override fun get() = PlaylistEntity(
        id.nullIfBlank() ?: throw DataException(this, "missing id"),
        title.nullIfBlank() ?: throw DataException(this, "missing title"),
        picture?.let { skipped { it.get() } },
        audios.orEmpty().mapNotNull { skipped { it.get() } },
        shareUrl.nullIfBlank(),
    )

    private fun <T> skipped(block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        SharedLogger.warn("Fail to parse playlist item (skipped)", e)
        null
    }
}
