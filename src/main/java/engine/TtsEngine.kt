package engine

/**
 * A text-to-speech engine for android.speech.tts.TextToSpeech: [packageName] names the engine's
 * app, null the device's default engine. Always usable: TextToSpeech falls back to the default
 * engine when the named one is missing.
 */
open class TtsEngine(val packageName: String? = "com.svox.pico") {
    open fun isAvailable(): Boolean = true
}
