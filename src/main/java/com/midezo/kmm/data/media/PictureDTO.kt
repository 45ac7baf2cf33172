/*
 * Turns a serialized picture into a PictureEntity, where get() requires a non-blank url and throws
 * DataException otherwise.
 */
package com.midezo.kmm.data.media

import com.midezo.kmm.logic.media.PictureEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class PictureDTO(
    val url: String? = null,
    val legend: String? = null,
    val alt: String? = null,
    val credits: String? = null
) : Provider<PictureEntity> {

    override fun get(): PictureEntity {
        val url = url.nullIfBlank() ?: throw DataException(this, "missing url")
        // Optional text fields are normalized so blank values become null rather than empty
        // strings.
        val legend = legend.nullIfBlank()
        val alt = alt.nullIfBlank()
        val credits = credits.nullIfBlank()
        return PictureEntity(url, legend, alt, credits)
    }
}
