/*
 * Restores the reader session from the launching intent into an activity-scoped SessionViewModel
 * and reads it early in onCreate. A missing or failing session is logged, and the activity
 * finishes instead of crashing.
 */
package reader

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.evdarix.onereader.data.session.ReaderSessionBinder
import androidx.appcompat.app.AppCompatActivity

abstract class ReaderActivity : AppCompatActivity() {
    /**
     * When the session is null, finish() is called, yet the factory is still built with null.
     */
    private val sessionViewModel: SessionViewModel by viewModels(
        factoryProducer = {
            val session = ReaderSessionBinder.get(intent)
            if (session == null) {
                Log.e(TAG, "ReaderSession could not be restored")
                finish()
            }
            SessionViewModelFactory(session)
        }
    )
    private val sessionLazy = lazy { sessionViewModel.session }
    val readerSession get() = sessionLazy.value
    
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading here after super.onCreate forces the ViewModel lookup, and any exception is
        // caught.
        runCatching {
            readerSession
        }.onFailure {
            Log.e("a", "ReaderSession could not be restored", it)
            finish()
        }
        
    }
    
    companion object {
        private const val TAG = "a"
    }
}
