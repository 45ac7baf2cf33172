/*
 * Gives reader fragments the session held by a SessionViewModel scoped to the host activity and
 * rebuilt from that activity's intent. A missing session, or any failure when the session is first
 * read in onAttach, is logged and finishes the activity.
 */
package reader

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evdarix.onereader.data.session.ReaderSessionBinder

abstract class BaseReaderFragment : Fragment() {
    
    /**
     * After finish() the lambda still goes on and builds the factory with a null session.
     */
    private val sessionViewModel: SessionViewModel by activityViewModels(
        factoryProducer = {
            val session = ReaderSessionBinder.get(requireActivity().intent)
            if (session == null) {
                Log.e(TAG, "ReaderSession could not be restored")
                requireActivity().finish()
            }
            SessionViewModelFactory(session)
        }
    )
    
    private val sessionLazy = lazy { sessionViewModel.session }
    val readerSession get() = sessionLazy.value
    
    public override fun onAttach(context: Context) {
        super.onAttach(context)
        runCatching {
            readerSession
        }.onFailure {
            Log.e("c", "ReaderSession could not be restored", it)
            requireActivity().finish()
        }
        
    }
    
    companion object {
        private const val TAG = "c"
    }
    
}
