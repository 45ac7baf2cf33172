package com.midezo.kmm.logic.media

import kotlinx.serialization.Serializable
import model.Media

/**
 * Decoding accepts input without duration, which then stays null.
 */
@Serializable
data class AudioEntity(
  val url_: String,
  val text: String,
  val duration: Int? = null
) : Media
