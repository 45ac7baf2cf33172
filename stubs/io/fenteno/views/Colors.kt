// Stand-in for the purchase SDK's colour helper (not served by any registry).
package io.fenteno.views

import android.graphics.Color

/** The colour this string names (#RRGGBB, #AARRGGBB or a colour name), else [default]. */
fun String.parseColor(default: Int): Int = try { Color.parseColor(this) } catch (e: IllegalArgumentException) { default }
