/*
 * Defines the common shape of one page of publication results: its page index, whether another
 * page follows, and its items.
 */
package com.midezo.kmm.presentation.kiosk

import serial.SerializableType
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity

abstract class AbstractPublicationPage<P: AbstractPublicationEntity> : SerializableType {
    abstract val page: Int
    abstract val hasNext: Boolean
    abstract val items: List<P>
}
