package image.bitmap

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * Both configuration values are computed once, when this object is first used, from the SDK level
 * of the running device.
 */
object BitmapUtils {

    /**
     * Extension property for [Drawable] to get its height.
     *
     * If the drawable is a [BitmapDrawable], it returns the height of its underlying bitmap.
     * Otherwise, it falls back to the drawable's intrinsic height.
     *
     * @return The height of the drawable or its underlying bitmap in pixels.
     */
    val Drawable.height: Int
        get() = (this as? BitmapDrawable)?.bitmap?.height ?: intrinsicHeight

    /**
     * Extension property for [Drawable] to get its width.
     *
     * If the drawable is a [BitmapDrawable], it returns the width of its underlying bitmap.
     * Otherwise, it falls back to the drawable's intrinsic width.
     *
     * @return The width of the drawable or its underlying bitmap in pixels.
     */
    val Drawable.width: Int
        get() = (this as? BitmapDrawable)?.bitmap?.width ?: intrinsicWidth

    /**
     * A list of supported bitmap configurations.
     * Includes ARGB_8888 and RGBA_F16 for API 26 and above, and just ARGB_8888 for earlier versions.
     */
    val SUPPORTED_CONFIGS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // RGBA_F16 only exists from API 26, so older devices get ARGB_8888 alone.
        arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
        arrayOf(Bitmap.Config.ARGB_8888)
    }

    /**
     * The default bitmap configuration to use.
     * Uses HARDWARE on API 26 and above, and ARGB_8888 otherwise.
     */
    val DEFAULT_CONFIG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // HARDWARE bitmaps are immutable and their pixels cannot be read from software. This
        // default is not in SUPPORTED_CONFIGS.
        Bitmap.Config.HARDWARE
    } else {
        Bitmap.Config.ARGB_8888
    }

}
