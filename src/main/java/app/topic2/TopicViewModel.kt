/*
 * Holds topic preferences grouped in a map keyed true or false, starting empty, for
 * SaveTopicFavoritesAction to read and replace.
 */
package app.topic2

import androidx.lifecycle.ViewModel
import app.di.AppDependencies
import app.user.presenter.ProfileStore
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import flows.CoroutineRunner
import kotlinx.coroutines.flow.MutableStateFlow

class TopicViewModel : ViewModel() {

    val preferences = ProfileStore(AppDependencies.getUser(), AppDependencies.getTopic())

    val favoritesState = MutableStateFlow<Map<Boolean, List<TopicPreferenceEntity>>>(emptyMap())
    val scope = CoroutineRunner.asStateFlow(favoritesState)

    /** Groups the preferences by whether their topic is a main topic or a favorite. */
    fun groupByVisibility(list: List<TopicPreferenceEntity>) = list.groupBy {
        // True for main topics or favorites; for example, a non-main topic with favorite false
        // goes under the false key.
        it.topic.type == TopicEntity.Type.MAIN || it.favorite
    }

}
