/*
 * Starts and stops the text-to-speech service from audio focus changes. A gain starts reading only
 * if no player exists yet; a loss or a failed focus request stops the service. Reading needs the
 * service's extras to be set before focus arrives.
 */
package audio

import android.graphics.BitmapFactory
import android.media.AudioManager
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.feature.tts.TTSForegroundService
import com.evdarix.onereader.utils.runOnUiThread
import speech.TextToSpeechPlayer

/**
 * Drives the text-to-speech service by its audio focus: once granted, the service shows its
 * notification in the foreground and reads the article texts of its START extras; a loss of focus
 * stops it.
 */
class TtsAudioFocusListener(private val service: TTSForegroundService) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // The null check means a repeated gain never builds a second player over a running
            // one.
            AudioManager.AUDIOFOCUS_GAIN -> if (service.tts == null) startReading()
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> service.stopSelf()
        }
    }

    private fun startReading() {
        // Missing extras leave the service running with nothing read, while a missing or empty
        // text list stops it.
        val extras = service.extras ?: return
        val texts = extras.getStringArrayList("extra_article_text")
        if (texts.isNullOrEmpty()) {
            service.stopSelf()
            return
        }
        service.createNotificationChannel()
        // A missing path or an unreadable file gives a null image, which is passed on to the
        // notification as is.
        val image = extras.getString("extra_article_image")?.let { BitmapFactory.decodeFile(it) }
        service.startForeground(
            NOTIFICATION_ID,
            service.buildNotification(extras.getString("extra_article_title"), extras.getString("extra_article_description"), image)
        )
        TTSForegroundService.textToPlayState.value = TextToPlayState.LOADING
        service.tts = TextToSpeechPlayer(service, service.engine, texts, extras.getString("extra_language")) { state ->
            TTSForegroundService.textToPlayState.value = state
            // The player's callback thread is not assumed, so stopSelf is posted to the main
            // thread.
            if (state == TextToPlayState.COMPLETED) runOnUiThread { service.stopSelf() }
        }
    }

    private companion object {
        const val NOTIFICATION_ID = 1
    }
}
