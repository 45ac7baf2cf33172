/*
 * Stops the text-to-speech foreground service when the media session receives the custom action
 * STOP_TTS; any other action does nothing.
 */
package com.evdarix.onereader.feature.tts

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat

class MediaSessionCallback(val service: TTSForegroundService) : MediaSessionCompat.Callback() {

    override fun onCustomAction(action: String?, extras: Bundle?) {
        if (action == "STOP_TTS") {
            service.stopSelf()
        }
    }
}
