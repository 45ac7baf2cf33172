/*
 * Builds a SessionViewModel around the given session, which may be null, whatever class is asked
 * for; because the cast is unchecked, a request for another ViewModel type fails only where the
 * result is used.
 */
package reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.evdarix.onereader.data.session.ReaderSession

class SessionViewModelFactory(
    private val session: ReaderSession?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SessionViewModel(session) as T

    /**
     * Extras are ignored.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        create(modelClass)
}
