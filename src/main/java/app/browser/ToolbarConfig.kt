/*
 * Holds the toolbar background color, fixed at white, which BrowserLauncher passes on.
 */
package app.browser

import android.graphics.Color

class ToolbarConfig {
    val toolbarBackground: Int = Color.WHITE
}
