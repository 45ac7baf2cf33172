package app.slideshow

import article.summary.SummaryPages
import com.evdarix.onereader.data.session.ReaderSettings

class ReaderSettingsHolder(
    val readerSettings: ReaderSettings,
    @Suppress("UNUSED_PARAMETER") summaryPages: SummaryPages?,
) {
    companion object {
        /** Matches a dot and everything after it. */
        val extensionPattern = Regex("\\..*")
    }
}
