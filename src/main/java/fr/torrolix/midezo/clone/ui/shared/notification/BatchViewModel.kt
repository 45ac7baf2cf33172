/*
 * Keeps the user's notification opt-in tags in a Batch tag collection and mirrors them in a
 * StateFlow for the UI. Each edit method saves its change through the Batch user editor, then
 * updates the local state at once without waiting for Batch. fetchBatchTagCollections reloads the
 * state from Batch and turns the "all" marker tag into the areAllEnabled flag. Fetch failures go
 * out on errors. The global opt-in flag is cached in a field that is read once at construction and
 * changed only by setBatchOptedIn.
 */
package fr.torrolix.midezo.clone.ui.shared.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.batch.android.Batch
import com.batch.android.BatchTagCollectionsFetchListener
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BatchViewModel(private val application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableStateFlow(BatchState())

    val batchState: StateFlow<BatchState> = mutableState.asStateFlow()

    /**
     * The one extra buffer slot lets the non-suspending tryEmit in the fetch callback hand an
     * error to a busy collector; with no collector, or while that slot is still full, the error is
     * dropped.
     */
    private val mutableErrors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)

    val errors = mutableErrors.asSharedFlow()

    /**
     * Read once here, so an opt-out made outside this class is not seen until setBatchOptedIn
     * runs.
     */
    private var batchOptedIn: Boolean = !Batch.isOptedOut(application.applicationContext)

    /**
     * After a fetch, optinTags excludes the "all" marker, and areAllEnabled records whether the
     * marker was present.
     */
    data class BatchState(
        val optinTags: Set<String> = setOf(),
        val areAllEnabled: Boolean = false,
        val isBatchOptedIn: Boolean = false
    )

    companion object {
        const val OPTIN_BATCH_COLLECTION_KEY = "user_optins"
        const val OPTIN_BATCH_ALL_SELECTED_TAG = "all"
    }

    /**
     * Empties the collection on Batch and the local tag set, but leaves isBatchOptedIn unchanged.
     */
    fun disableAll() {
        Batch.User.editor()
            .clearTagCollection(OPTIN_BATCH_COLLECTION_KEY)
            .removeTag(OPTIN_BATCH_COLLECTION_KEY, OPTIN_BATCH_ALL_SELECTED_TAG)
            .save()

        mutableState.update { it.copy(optinTags = setOf(), areAllEnabled = false) }
    }

    /**
     * Rebuilds the collection from the given tags plus the "all" marker in one save. For example,
     * ["news", "sport"] stores {news, sport, all}, while the state gets {news, sport} and
     * areAllEnabled = true.
     */
    fun enableAll(tags: List<String>) {
        val editor = Batch.User.editor()
            .clearTagCollection(OPTIN_BATCH_COLLECTION_KEY)

        tags.forEach { cmsTag ->
            editor.addTag(OPTIN_BATCH_COLLECTION_KEY, cmsTag)
        }
        editor.addTag(OPTIN_BATCH_COLLECTION_KEY, OPTIN_BATCH_ALL_SELECTED_TAG)
            .save()

        mutableState.update { it.copy(optinTags = tags.toSet(), areAllEnabled = true) }
    }

    fun fetchBatchTagCollections() {
        Batch.User.fetchTagCollections(
            application.applicationContext,
            object : BatchTagCollectionsFetchListener {
                // A map of {"user_optins": {"news", "all"}} gives optinTags {news} and
                // areAllEnabled true. A missing key gives an empty set and false. The opt-in flag
                // comes from the cached field, not from Batch.
                override fun onSuccess(map: Map<String, Set<String>>) {
                    mutableState.update { state ->
                        state.copy(
                            optinTags = map.getOrDefault(
                                OPTIN_BATCH_COLLECTION_KEY,
                                emptySet()
                            ) - OPTIN_BATCH_ALL_SELECTED_TAG,
                            areAllEnabled = map.getOrDefault(
                                OPTIN_BATCH_COLLECTION_KEY,
                                emptySet()
                            ).contains(OPTIN_BATCH_ALL_SELECTED_TAG),
                            isBatchOptedIn = isBatchOptedIn(),
                        )
                    }
                }

                override fun onError() {
                    mutableErrors.tryEmit(Throwable("Batch fetchTagCollections error"))
                }
            })
    }

    fun isBatchOptedIn(): Boolean = batchOptedIn

    /**
     * Unchecking also drops the "all" marker, because not every tag is selected anymore. Checking
     * never sets areAllEnabled back to true, even when every tag ends up checked.
     */
    fun optIn(tag: String, checked: Boolean) {
        if (checked) {
            Batch.User.editor().addTag(OPTIN_BATCH_COLLECTION_KEY, tag).save()
            mutableState.update { state ->
                state.copy(optinTags = state.optinTags + tag)
            }
        } else {
            Batch.User.editor().removeTag(OPTIN_BATCH_COLLECTION_KEY, tag).save()
            Batch.User.editor()
                .removeTag(OPTIN_BATCH_COLLECTION_KEY, OPTIN_BATCH_ALL_SELECTED_TAG).save()
            mutableState.update { state ->
                state.copy(optinTags = state.optinTags - tag, areAllEnabled = false)
            }
        }
    }

    /**
     * The cache is written first, so any fetch that finishes afterward reports the new value.
     */
    fun setBatchOptedIn(value: Boolean) {
        batchOptedIn = value
        val context = application.applicationContext
        if (value) Batch.optIn(context) else Batch.optOut(context)
        mutableState.update { state -> state.copy(isBatchOptedIn = value) }
    }
}
