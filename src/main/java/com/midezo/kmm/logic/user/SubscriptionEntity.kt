/*
 * Holds a subscription's expiration time and the access flags that the profile's content, games
 * and kiosk checks read.
 */
package com.midezo.kmm.logic.user

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serial.SerializableType
import app.time.serial.InstantSerializer

/**
 * The expiration is encoded through InstantSerializer, and all five fields are required.
 */
@Serializable
data class SubscriptionEntity(
    @SerialName("expiration") @Serializable(with = InstantSerializer::class) val expiration: Instant,
    @SerialName("label") val label: String,
    @SerialName("games") val games: Boolean,
    @SerialName("kiosk") val kiosk: Boolean,
    @SerialName("content") val content: Boolean
) : SerializableType
