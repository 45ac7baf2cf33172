/*
 * Holds the constructor arguments so that a ViewModelProvider can build a SummaryViewModel with
 * this session, these repositories, the preferences and the all-rubrics label.
 */
package app.summary2

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.search.SearchProvider
import assets.AssetsRepository

/** Factory for creating the [SummaryViewModel]. */
class SummaryViewModelFactory(
    private val readerSession: ReaderSession,
    private val assetsRepository: AssetsRepository,
    private val searchProvider: SearchProvider?,
    private val preferences: SharedPreferences,
    private val summaryOpened: Boolean,
    private val allLabel: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never consulted: each call builds a new SummaryViewModel and casts it to
        // the requested T.
        return SummaryViewModel(
            readerSession, assetsRepository, searchProvider,
            preferences, summaryOpened, allLabel
        ) as T
    }
}
