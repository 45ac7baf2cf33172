/*
 * Returns a TutorialViewModel for the held session whatever class is requested; because the cast
 * is erased, a wrong class shows up only at the caller.
 */
package app.tutorial.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.session.ReaderSession

class TutorialViewModelFactory(private val session: ReaderSession) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TutorialViewModel(session) as T
}
