/*
 * Describes one audio episode, which sits inside a playlist's audios and is flattened in order
 * into the car's episode list.
 */
package com.midezo.kmm.logic.audio

import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.media.PictureEntity
import kotlinx.serialization.Serializable
import serial.SerializableType

/**
 * Fields with defaults may be absent when decoding; the rest are required.
 */
@Serializable
data class AudioEntity(
    val id: String,
    val title: String,
    val url: String,
    val picture: PictureEntity? = null,
    val duration: Int,
    val article: ArticleEntity? = null,
    val shareUrl: String? = null
): SerializableType
