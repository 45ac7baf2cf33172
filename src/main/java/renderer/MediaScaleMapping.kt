/*
 * Maps each MediaScale ordinal to a case number: CENTER_CROP gives 1, CENTER_INSIDE gives 2, and
 * every other value keeps the array default of 0.
 */
package renderer

import tv.melsadex.sdk.renderer.MediaScale

class MediaScaleMapping {

    companion object {
        /**
         * Case index for each [MediaScale] ordinal.
         */
        @JvmField
        val SWITCH_MAP: IntArray = IntArray(MediaScale.values().size).also {
            it[MediaScale.CENTER_CROP.ordinal] = 1
            it[MediaScale.CENTER_INSIDE.ordinal] = 2
        }
    }
}
