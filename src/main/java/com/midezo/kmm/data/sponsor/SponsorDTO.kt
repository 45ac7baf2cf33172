package com.midezo.kmm.data.sponsor

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import logging.Logger2
import app.provider.Provider
import serial.SerializableType
import text.clean

@Serializable
public data class SponsorDTO (
    val label : String? =                              null ,
    val picture: PictureDTO? =                         null ,
    val url :    String? =                             null ,
    val type :   String? =                             null ,
) : Provider<SerializableType> {

    override fun get(): SerializableType {
        // Only label is mandatory and throws DataException when clean() yields null. Picture, url
        // and type fall back to null or DEFAULT, so one bad optional field still produces a
        // SponsorEntity.
        val label : String      = label.clean() ?: throw DataException(this, "missing label")
        // A picture that fails to parse is logged and skipped
        val picture: PictureEntity? = picture?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                Logger2.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
                null
            }
        }
        val url: String?        = url.clean()
        // A missing or unknown type falls back to DEFAULT
        val type: SponsorEntity.Type = type.let { value ->
            SponsorEntity.Type.values().firstOrNull { it.value == value }
                ?: SponsorEntity.Type.DEFAULT.also { default ->
                    Logger2.warn("Unknown enum value ${SponsorEntity.Type::class}: $value ; set default value $default", null)
                }
        }
        return SponsorEntity(
            label =   label ,
            picture = picture ,
            url =     url ,
            type =    type ,
        )
    }

}
