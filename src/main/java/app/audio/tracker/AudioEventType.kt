package app.audio.tracker

/**
 * Kinds of player action reported to the trackers.
 */
enum class AudioEventType {
    NEXT,
    PREVIOUS,
    PLAY,
    PAUSE
}
