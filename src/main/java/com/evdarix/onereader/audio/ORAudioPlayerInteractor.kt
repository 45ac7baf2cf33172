package com.evdarix.onereader.audio

/**
 * A host activity that shows the audio player: the reader's screens tell it their display mode
 * (dark or not) and ask whether the player is on screen.
 */
interface ORAudioPlayerInteractor {

    fun updateAudioPlayerDisplayMode(isDarkMode: Boolean)

    fun isAudioPlayerDisplayed(): Boolean
}
