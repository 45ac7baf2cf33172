package readersettings

import com.evdarix.onereader.data.session.ReaderSettings
import fr.torrolix.midezo.clone.R

/**
 * The kiosk PDF reader's settings: each call gives a fresh settings object, opening at page 1 with face
 * crop, text-to-speech and summary images on, sharing off, and the reader's logo.
 */
class ReaderSettingsProvider(private val id: Int) : () -> Any {

    override fun invoke(): Any = ReaderSettings().apply {
        isFaceCropEnabled = true
        targetPageNumber = 1
        textToSpeechEnabled = true
        shareEnabled = false
        enableSummaryImages = true
        logo = R.drawable.reader_logo
    }
}
