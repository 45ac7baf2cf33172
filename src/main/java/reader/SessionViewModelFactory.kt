package reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.q0_2
import com.evdarix.onereader.data.session.ReaderSession
import i1.a_2

class SessionViewModelFactory(
    private val session: ReaderSession?
) : q0_2 {
    /**
     * Returns SessionViewModel whatever class is requested, so the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> a(modelClass: Class<T>): T =
        SessionViewModel(session) as T

    /**
     * Extras are ignored.
     */
    override fun <T : ViewModel> c(modelClass: Class<T>, extras: a_2): T =
        a(modelClass)
}
