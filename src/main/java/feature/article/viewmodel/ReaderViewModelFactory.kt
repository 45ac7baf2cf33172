/*
 * Creates an IssueReaderViewModel for whatever modelClass is asked for. It sets currentPage to
 * articleIndex before handing the model out, so that its refresh opens that article.
 */
package feature.article.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.session.ReaderSession

class ReaderViewModelFactory(
    private val session: ReaderSession,
    private val articleIndex: Int,
    private val preferences: SharedPreferences
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return IssueReaderViewModel(session, preferences).apply {
            currentPage = articleIndex
        } as T
    }
}
