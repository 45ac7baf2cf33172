/*
 * The two orientations an image can have; ImageContent holds one or null.
 */
package com.evdarix.onereader.data.article

enum class ImageOrientation {
    PORTRAIT,
    LANDSCAPE
}
