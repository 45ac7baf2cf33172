/*
 * Builds a sized picture URL only when both dimensions are positive; (0, 100) yields null without
 * calling urlWithDimensions.
 */
package fr.torrolix.midezo.clone.utils

import com.midezo.kmm.logic.media.PictureEntity

object PictureEntityUtils {

    fun PictureEntity.getUrlSafely(width: Int, height: Int): String? {
        return if (width > 0 && height > 0) {
            urlWithDimensions(width = width, height = height)
        } else {
            null
        }
    }


}
