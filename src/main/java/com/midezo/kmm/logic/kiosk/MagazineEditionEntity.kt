package com.midezo.kmm.logic.kiosk

import kotlinx.serialization.Serializable
import kiosk.KioskItemBase

/**
 * When default is absent from serialized input, it decodes as false.
 */
@Serializable
data class MagazineEditionEntity(val id: String, val name: String, val default: Boolean = false) :
    KioskItemBase()
