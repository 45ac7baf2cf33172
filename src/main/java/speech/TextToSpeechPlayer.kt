package speech

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.evdarix.onereader.data.article.TextToPlayState
import engine.TtsEngine
import java.util.Locale

/**
 * Reads [texts] aloud one after the other with [engine], in [language] when one is given (an IETF
 * tag such as "fr-FR"), and reports the reading's state: STARTED at the first text, COMPLETED after
 * the last, STOPPED when the engine fails.
 */
class TextToSpeechPlayer(
    context: Context,
    engine: TtsEngine,
    private val texts: List<String>,
    private val language: String?,
    private val onStateChanged: (TextToPlayState) -> Unit
) : TextToSpeech.OnInitListener {

    var textToSpeech: TextToSpeech? = TextToSpeech(context, this, engine.packageName)

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            onStateChanged(TextToPlayState.STOPPED)
            return
        }
        val speech = textToSpeech ?: return
        language?.let { speech.language = Locale.forLanguageTag(it) }
        speech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                if (utteranceId == "0") onStateChanged(TextToPlayState.STARTED)
            }

            override fun onDone(utteranceId: String?) {
                if (utteranceId == texts.lastIndex.toString()) onStateChanged(TextToPlayState.COMPLETED)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                onStateChanged(TextToPlayState.STOPPED)
            }
        })
        texts.forEachIndexed { index, text ->
            speech.speak(text, TextToSpeech.QUEUE_ADD, null, index.toString())
        }
    }
}
