/*
 * Turns a deserialized magazine publication into a MagazinePublicationEntity when get is called. A
 * missing id, magazineId or date throws DataException, while a missing title stays null. A picture
 * that fails to convert does not fail the publication.
 */
package com.midezo.kmm.data.kiosk

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import com.midezo.kmm.logic.media.PictureEntity
import app.errors.DataException
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDate
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

/**
 * Every field is nullable with a default, so absent JSON keys still deserialize and checks wait
 * until get.
 */
@Serializable
data class MagazinePublicationDTO(
    val id: String? = null,
    val magazineId: String? = null,
    val title: String? = null,
    val date: String? = null,
    val picture: PictureDTO? = null,
): Provider<MagazinePublicationEntity> {

    /**
     * Date is not passed through nullIfBlank, so a blank or malformed string fails inside
     * LocalDate.parse rather than as DataException.
     */
    override fun get() = MagazinePublicationEntity(
        id = id.nullIfBlank() ?: throw DataException(this, "missing id"),
        magazineId = magazineId.nullIfBlank() ?: throw DataException(this, "missing magazineId"),
        title = title.nullIfBlank(),
        date = date?.let { LocalDate.parse(it).toJavaLocalDate() } ?: throw DataException(this, "missing date"),
        // A picture that fails to convert is logged and left out
        picture = try { picture?.get() } catch (e: Throwable) {
            SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
            null
        }
    )
}
