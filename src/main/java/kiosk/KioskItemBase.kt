/*
 * Abstract root for kiosk item types, each of which is a SerializableType.
 */
package kiosk

import serial.SerializableType

abstract class KioskItemBase : SerializableType
