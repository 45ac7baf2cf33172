package engine

/**
 * The engine the user picked in the device's settings (TextToSpeech's default engine).
 */
class PreferredTtsEngine : TtsEngine(packageName = null)
