/*
 * Lists the reader display modes, each with a fixed integer config value, and derives a default
 * mode from the reader settings.
 */
package com.evdarix.onereader.data

import com.evdarix.onereader.data.session.ReaderSettings

enum class DisplayMode(val config: Int) {
    DARK(2),
    LIGHT(1),
    AUTO(-1);

    companion object {
        /**
         * Never returns DARK: the auto-display flag alone decides between AUTO and LIGHT.
         */
        fun defaultFrom(readerSettings: ReaderSettings) =
            if (readerSettings.shouldEnableAutoDisplayMode) {
                DisplayMode.AUTO
            } else {
                DisplayMode.LIGHT
            }
    }
}
