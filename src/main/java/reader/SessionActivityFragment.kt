package reader

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.g_2
import com.evdarix.onereader.data.session.ReaderSessionBinder

abstract class SessionActivityFragment : g_2() {
    /**
     * Scoped to the activity, so this factory runs only if no SessionViewModel exists yet.
     */
    private val sessionViewModel: SessionViewModel by activityViewModels(
        factoryProducer = {
            SessionViewModelFactory(ReaderSessionBinder.get(requireActivity().intent))
        }
    )
    val sessionLazy = lazy { sessionViewModel.session }
}
