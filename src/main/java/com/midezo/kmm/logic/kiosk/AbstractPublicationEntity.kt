package com.midezo.kmm.logic.kiosk

import com.midezo.kmm.logic.BaseEntity
import com.midezo.kmm.logic.media.PictureEntity
import java.time.LocalDate

abstract class AbstractPublicationEntity : BaseEntity {
    abstract val id: String
    abstract val date: LocalDate
    /**
     * Null when the publication has no picture.
     */
    abstract val picture: PictureEntity?
}
