/*
 * Maps each AdScale ordinal to a case number: CENTER_CROP gives 1, CENTER_INSIDE gives 2, and
 * every other value keeps the array default of 0.
 */
package renderer

import tv.melsadex.sdk.renderer.AdScale

class AdScaleMapping {

    companion object {
        /**
         * Case index for each [AdScale] ordinal.
         */
        @JvmField
        val SWITCH_MAP: IntArray = IntArray(AdScale.values().size).also {
            it[AdScale.CENTER_CROP.ordinal] = 1
            it[AdScale.CENTER_INSIDE.ordinal] = 2
        }
    }
}
