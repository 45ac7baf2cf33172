package app.audio.tracker

/**
 * Kinds of player action reported to the trackers. MainApplication dispatches on the ordinal.
 */
enum class AudioEventType {
    NEXT,
    PREVIOUS,
    PLAY,
    PAUSE
}
