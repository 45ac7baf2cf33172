package reader

import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.session.ReaderSession

/**
 * Keeps the reader's session across the reader activity's recreations; the session closes with it.
 */
class SessionViewModel(val session: ReaderSession?) : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        session?.close()
    }
}
