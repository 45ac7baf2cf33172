/*
 * Abstract serializable item; each subclass supplies a title and a picture.
 */
package kiosk

import com.midezo.kmm.logic.media.PictureEntity
import serial.SerializableType

abstract class PictureItem : SerializableType {
    abstract val title: String
    abstract val picture: PictureEntity
}
