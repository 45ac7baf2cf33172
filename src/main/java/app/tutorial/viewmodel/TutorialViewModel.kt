package app.tutorial.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.tutorial.Tutorials

/**
 * The tutorial pages of the session: opening articles, and pressing them long when the settings
 * allow it.
 */
class TutorialViewModel(session: ReaderSession) : ViewModel() {

    val items: LiveData<ArrayList<Tutorials>> = MutableLiveData(
        arrayListOf(Tutorials.ARTICLES).apply {
            if (session.readerSettings.shouldEnableLongPressOnArticles) add(Tutorials.ARTICLES_LONG_PRESS)
        }
    )
}
