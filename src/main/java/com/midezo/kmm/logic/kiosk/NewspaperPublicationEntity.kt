/*
 * Serializable record of one newspaper issue, tied to an edition by editionId and carrying no
 * title. The date uses LocalDateSerializer, and the picture may be null.
 */
package com.midezo.kmm.logic.kiosk

import com.midezo.kmm.logic.media.PictureEntity
import java.time.LocalDate
import kotlinx.serialization.Serializable
import app.time.serial.LocalDateSerializer

@Serializable
data class NewspaperPublicationEntity(
    override val id: String,
    val editionId: String,
    @Serializable(with = LocalDateSerializer::class)
    override val date: LocalDate,
    override val picture: PictureEntity?
) : AbstractPublicationEntity()
