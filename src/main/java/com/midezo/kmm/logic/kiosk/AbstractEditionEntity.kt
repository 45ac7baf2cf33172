/*
 * Declares the shared shape of a kiosk edition: identifier, name and default flag.
 */
package com.midezo.kmm.logic.kiosk

import kiosk.KioskItemBase

abstract class AbstractEditionEntity : KioskItemBase() {
    abstract val id: String
    abstract val name: String
    abstract val default: Boolean
}
