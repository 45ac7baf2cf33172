/*
 * Serializable postal address in which only the complement is optional, and it defaults to null
 * when absent.
 */
package com.midezo.kmm.logic.user

import serial.SerializableType
import kotlinx.serialization.Serializable

@Serializable
data class AddressEntity(
    val address: String,
    val complement: String? = null,
    val zipcode: String,
    val city: String
) : SerializableType
