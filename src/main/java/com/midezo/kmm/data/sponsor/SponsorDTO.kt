package com.midezo.kmm.data.sponsor

import com.midezo.kmm.data.media.PictureDTO
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import app.errors.DataException
import kotlinx.serialization.Serializable
import fr.priralin.kmm.core.log.SharedLogger
import app.provider.Provider
import com.midezo.kmm.utils.nullIfBlank

@Serializable
public data class SponsorDTO (
    val label : String? =                              null ,
    val picture: PictureDTO? =                         null ,
    val url :    String? =                             null ,
    val type :   String? =                             null ,
    val logo :   String? =                             null ,
) : Provider<SponsorEntity> {

    override fun get(): SponsorEntity {
        // Only label is mandatory and throws DataException when nullIfBlank() yields null. Picture, url
        // and type fall back to null or DEFAULT, so one bad optional field still produces a
        // SponsorEntity.
        val label : String      = label.nullIfBlank() ?: throw DataException(this, "missing label")
        // A picture that fails to parse is logged and skipped
        val picture: PictureEntity? = picture?.let {
            try {
                it.get()
            } catch (e: Throwable) {
                SharedLogger.warn("Fail to parse ${PictureEntity::class.simpleName} (skipped)", e)
                null
            }
        }
        val url: String?        = url.nullIfBlank()
        // A missing or unknown type falls back to DEFAULT
        val type: SponsorEntity.SponsorType = type.let { value ->
            SponsorEntity.SponsorType.values().firstOrNull { it.value == value }
                ?: SponsorEntity.SponsorType.DEFAULT.also { default ->
                    SharedLogger.warn("Unknown enum value ${SponsorEntity.SponsorType::class}: $value ; set default value $default", null)
                }
        }
        return SponsorEntity(
            label =   label ,
            picture = picture ,
            url =     url ,
            type =    type ,
            logo =    logo.nullIfBlank() ,
        )
    }

}
