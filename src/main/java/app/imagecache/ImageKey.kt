/*
 * Parcelable image cache key; Complex is a data class, so it compares by base, transformations,
 * optional size and parameters.
 */
package app.imagecache

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sizes.ImageSize

sealed class ImageKey : Parcelable {

    @Parcelize
    data class Complex(
        val base: String,
        val transformations: List<String>,
        val size: ImageSize?,
        val parameters: Map<String, String>
    ) : ImageKey()

}
