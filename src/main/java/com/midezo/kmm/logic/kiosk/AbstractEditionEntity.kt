package com.midezo.kmm.logic.kiosk

import serial.SerializableType

/**
 * Fields that every edition entity must provide, whatever its kind.
 */
abstract class AbstractEditionEntity : SerializableType {
    abstract val id: String
    abstract val name: String
    abstract val default: Boolean
}
