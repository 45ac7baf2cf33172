/*
 * Wraps OguryThumbnailAdForGoogle and passes the context, the ad unit ID and an optional width and
 * height straight through.
 */
package com.ogury.mobileads

import android.content.Context

/**
 * Google Thumbnail ad
 */
class OguryThumbnailAdForGam(
  context: Context,
  adUnitId: String,
  width: Int?,
  height: Int?
) :
  OguryThumbnailAdForGoogle(context, adUnitId, width, height) {

  /**
   * Builds the ad without a size by passing null for both width and height.
   */
  constructor(context: Context, adUnitId: String) : this(context, adUnitId, null, null)
}
