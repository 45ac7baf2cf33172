/*
 * Serializable record of one magazine issue, tied to its magazine by magazineId. Title and picture
 * may be null, and the date goes through LocalDateSerializer because LocalDate has no built-in
 * serializer.
 */
package com.midezo.kmm.logic.kiosk

import com.midezo.kmm.logic.media.PictureEntity
import java.time.LocalDate
import kotlinx.serialization.Serializable
import app.time.serial.LocalDateSerializer

@Serializable
data class MagazinePublicationEntity(
    override val id: String,
    val magazineId: String,
    val title: String?,
    @Serializable(with = LocalDateSerializer::class)
    override val date: LocalDate,
    override val picture: PictureEntity?
) : AbstractPublicationEntity()
