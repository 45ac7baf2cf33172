package com.midezo.kmm.presentation.kiosk

import com.midezo.kmm.logic.BaseEntity
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity

/**
 * One result page; hasNext tells whether a further page exists.
 */
abstract class AbstractPublicationPage<P: AbstractPublicationEntity> : BaseEntity {
    abstract val page: Int
    abstract val hasNext: Boolean
    abstract val items: List<P>
}
