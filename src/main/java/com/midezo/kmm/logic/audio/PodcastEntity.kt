/*
 * Holds one podcast's data as an immutable record that kotlinx.serialization can encode and
 * decode.
 */
package com.midezo.kmm.logic.audio

import serial.SerializableType
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.media.PictureEntity
import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, title, url or duration; picture, article and shareUrl fall back to
 * null.
 */
@Serializable
data class PodcastEntity (
    val id: String,
    val title: String,
    val url: String,
    val picture: PictureEntity? = null,
    val duration: Int,
    val article: ArticleEntity? = null,
    val shareUrl: String? = null
) : SerializableType
