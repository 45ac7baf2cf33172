/*
 * Supplies ReaderViewModel instances bound to one session and display mode. Both create overloads
 * ignore the requested class and extras and return a new ReaderViewModel cast to T.
 */
package reader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.session.ReaderSession

class ReaderViewModelFactory(
    val session: ReaderSession,
    val displayMode: DisplayMode
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ReaderViewModel(session, displayMode) as T

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T = create(modelClass)
}
