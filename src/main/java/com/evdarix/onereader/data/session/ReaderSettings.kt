/*
 * Holds the mutable options that shape a reader session: page layout, sharing, text-to-speech,
 * summaries, branding logos, adverts and article behaviour. Callers build one, overriding defaults
 * by name where needed, and pass it to the reader activities' newIntent factories, which wrap it
 * in a ReaderSession together with the repositories and listener.
 */
package com.evdarix.onereader.data.session

import androidx.annotation.DrawableRes
import com.evdarix.onereader.data.article.IArticle

import java.text.DateFormat

/**
 * logoLight and logoDark take whatever logo holds at construction, so assigning logo later leaves
 * them unchanged; passing only logo makes all three start with the same id. Nullable fields such
 * as shareUrl, articleForceLayout or issuePageReadAfter stay null unless set.
 */
class ReaderSettings(
    /**
     * Whether double pages may be displayed.
     *
     * By default it allows "enabledDoublePage" to be true.
     */
    var enabledDoublePage: Boolean = true,
    var targetPageNumber: Int = 1,
    var subtitleDateFormatter: DateFormat = DateFormat.getDateInstance(DateFormat.FULL),
    var debugBoxes: Boolean = false,
    var bookmarkEnabled: Boolean = false,
    var shareEnabled: Boolean = false,
    var shareUrl: String? = null,
    var textToSpeechEnabled: Boolean = false,
    var textToSpeechPreferredLanguage: String? = null,
    var shouldEnableLongPressOnArticles: Boolean = true,

    var shouldEnableAutoDisplayMode: Boolean = true,
    var isFaceCropEnabled: Boolean = false,
    var isSummaryEnabled: Boolean = true,
    var enableSummaryImages: Boolean = true,
    var isLandscapeOnly: Boolean = false,
    var showReaderTutorials: Boolean = true,
    @DrawableRes var logo: Int? = null,
    // The light and dark logos fall back to the default logo
    @DrawableRes var logoLight: Int? = logo,
    @DrawableRes var logoDark: Int? = logo,
    var enableNativeArticles: Boolean = true,
    var isPrintEnabled: Boolean = false,
    var articleForceLayout: IArticle.Layout? = null,
    var issuePageReadAfter: Long? = null,
    var advertDurationInSeconds: Int? = 5,
    var isArticleTextSelectable: Boolean = false,
    var audioEnabled: Boolean = false,
)
