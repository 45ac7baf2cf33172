/*
 * Turns a decoded newsletter preference payload into a NewsletterPreferenceEntity when get() is
 * called, passing each string through nullIfEmpty first. Title and key are required: if either
 * comes back null, get() throws a DataException that carries this DTO. The other fields stay
 * optional.
 */
package com.midezo.kmm.data.profile

import app.errors.DataException
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfEmpty
import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import kotlinx.serialization.Serializable

@Serializable
data class NewsletterPreferenceDTO(
    val title: String? = null,
    val text: String? = null,
    val picture: PictureDTO? = null,
    val backgroundColor: String? = null,
    val backgroundColorDark: String? = null,
    val key: String? = null,
    val enabled: Boolean? = null,
): Provider<NewsletterPreferenceEntity> {
    /**
     * A missing enabled flag becomes false rather than null. The picture is the only nested
     * conversion, so it is the only one wrapped against failure.
     */
    override fun get(): NewsletterPreferenceEntity = NewsletterPreferenceEntity(
        title = title.nullIfEmpty() ?: throw DataException(this, "missing title"),
        text = text.nullIfEmpty(),
        // A picture that fails to map is logged and left out
        picture = runCatching {
            // A null picture gives null without a call to get() or any log.
            picture?.get()
        }.onFailure { e ->
            SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
        }.getOrNull(),
        backgroundColor = backgroundColor.nullIfEmpty(),
        backgroundColorDark = backgroundColorDark.nullIfEmpty(),
        key = key.nullIfEmpty() ?: throw DataException(this, "missing key"),
        enabled = enabled ?: false,
    )
}
