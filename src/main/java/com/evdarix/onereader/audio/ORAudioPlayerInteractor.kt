package com.evdarix.onereader.audio

import com.evdarix.onereader.data.article.IArticle

/**
 * A host activity that shows the audio player: the reader's screens tell it their display mode
 * (dark or not), ask whether the player is on screen and how tall it is, and hand it an article
 * to play.
 */
interface ORAudioPlayerInteractor {

    fun updateAudioPlayerDisplayMode(isDarkMode: Boolean)

    fun isAudioPlayerDisplayed(): Boolean

    /** Plays the article's audio in the host's player. */
    fun openAudioPlayer(article: IArticle)

    /** The player's height when expanded, 0 when none is shown. */
    fun audioPlayerExpandedHeight(): Int

    /** Keeps the host's content clear of the player by this bottom padding. */
    fun applyAudioPlayerContentBottomPadding(bottomPadding: Int)
}
