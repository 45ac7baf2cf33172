/*
 * Declares the shared shape of a serializable kiosk publication: identifier, issue date and an
 * optional picture.
 */
package com.midezo.kmm.logic.kiosk

import serial.SerializableType
import com.midezo.kmm.logic.media.PictureEntity
import java.time.LocalDate

abstract class AbstractPublicationEntity : SerializableType {
    abstract val id: String
    abstract val date: LocalDate
    abstract val picture: PictureEntity?
}
