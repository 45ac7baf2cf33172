/*
 * Dialog base that shares the activity-scoped SessionViewModel without the null check or the early
 * read, so a missing session shows up only when sessionLazy is read.
 */
package reader

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.DialogFragment
import com.evdarix.onereader.data.session.ReaderSessionBinder

abstract class SessionActivityFragment : DialogFragment() {
    private val sessionViewModel: SessionViewModel by activityViewModels(
        factoryProducer = {
            SessionViewModelFactory(ReaderSessionBinder.get(requireActivity().intent))
        }
    )
    val sessionLazy = lazy { sessionViewModel.session }
}
