/*
 * Serializable picture record whose url may hold [width] and [height] placeholders;
 * urlWithDimensions rounds a requested size up to a crop step and puts it in, keeping the aspect
 * ratio.
 */
package com.midezo.kmm.logic.media

import kotlinx.serialization.Serializable
import serial.SerializableType

@Serializable
data class PictureEntity(
  val url: String,
  val legend: String? = null,
  val alt: String? = null,
  val credits: String? = null
) : SerializableType {

  // Rounds the requested size up to the next crop step and fills the url's size placeholders.
  fun urlWithDimensions(width: Int, height: Int): String {
    var cropWidth = 0
    while (cropWidth < width) {
      // The step is 20 below 100, 400 above 1000, else 200; for example, width 150 rounds up to
      // 200.
      cropWidth += if (width < 100) {
        20
      } else if (width > 1000) {
        400
      } else {
        200
      }
    }
    // Height scales with the widened crop using integer division, so 150x100 becomes 200x133.
    var cropHeight = cropWidth * height / width
    if (cropHeight < height) {
      var steppedHeight = 0
      while (steppedHeight < height) {
        steppedHeight += if (height < 100) {
          20
        } else if (height > 1000) {
          400
        } else {
          200
        }
      }
      cropWidth = width * steppedHeight / height
      cropHeight = steppedHeight
    }
    return url.replace("[width]", cropWidth.toString())
      .replace("[height]", cropHeight.toString())
  }
}
