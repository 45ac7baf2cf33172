/*
 * Converts a serialized newspaper record into a NewspaperPublicationEntity through get(). It
 * throws DataException when id, editionId or date is absent, but keeps going when only the picture
 * is bad.
 */
package com.midezo.kmm.data.kiosk

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import com.midezo.kmm.logic.media.PictureEntity
import app.errors.DataException
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
data class NewspaperDTO(
    val id: String? = null,
    val editionId: String? = null,
    val date: String? = null,
    val picture: PictureDTO? = null
) : Provider<NewspaperPublicationEntity> {

    override fun get(): NewspaperPublicationEntity {
        // Blank strings count as missing just like null, so an id made only of spaces is rejected.
        val id = id.nullIfBlank() ?: throw DataException(this, "missing id")
        val editionId = editionId.nullIfBlank() ?: throw DataException(this, "missing editionId")
        // Unlike the other fields, a blank or malformed date is not mapped to DataException and
        // instead fails with the parser's own exception.
        val date = date?.let { LocalDate.parse(it).toJavaLocalDate() } ?: throw DataException(this, "missing date")
        // A broken picture is logged and dropped instead of failing the whole newspaper
        val picture = try { picture?.get() } catch (e: Throwable) {
            SharedLogger.error("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
            null
        }
        return NewspaperPublicationEntity(id, editionId, date, picture)
    }
}
