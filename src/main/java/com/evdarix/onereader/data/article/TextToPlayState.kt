package com.evdarix.onereader.data.article

/**
 * Playback states; COMPLETED means the media ran to its end, unlike STOPPED.
 */
enum class TextToPlayState {

    /**
     * This is used to indicate that the media has started playing.
     */
    STARTED,

    /**
     * This is used to indicate that the media is buffering to be ready to play.
     */
    LOADING,

    /**
     * This is used to indicate that the media is in a stopped state.
     */
    STOPPED,

    /**
     * This is used to indicate that the media has been entirely consumed.
     */
    COMPLETED,
}
