/*
 * Holds the loading state of an unpacked HTML book as LiveData, moving from Loading to SUCCESS
 * with the unpacked folder, or to Error.
 */
package app.htmlreader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

class HtmlFileViewModel : ViewModel() {
    lateinit var mutableState: MutableLiveData<State>
    lateinit var state: MutableLiveData<State>

    sealed class State {
        object Error : State()
        object Loading : State()
        data class SUCCESS(val htmlFile: File) : State()
    }
}
