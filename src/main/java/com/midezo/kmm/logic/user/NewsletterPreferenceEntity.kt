/*
 * Serializable newsletter preference in which title and key are required, while the display and
 * enabled fields are nullable.
 */
package com.midezo.kmm.logic.user

import com.midezo.kmm.logic.media.PictureEntity
import serial.SerializableType
import kotlinx.serialization.Serializable

/**
 * These nullable properties have no default values, so kotlinx.serialization decoding fails when
 * any of them is missing from the input.
 */
@Serializable
data class NewsletterPreferenceEntity(
    val title: String,
    val text: String?,
    val picture: PictureEntity?,
    val backgroundColor: String?,
    val backgroundColorDark: String?,
    val key: String,
    val enabled: Boolean?
) : SerializableType
