/*
 * Receives Batch tag-collection fetch results for BatchOptinViewModel, sending failures to its
 * error flow and successes to its state.
 */
package app.batch

import com.batch.android.BatchTagCollectionsFetchListener
import kotlinx.coroutines.flow.update

class BatchTagsFetchListener(private val viewModel: BatchOptinViewModel) :
        BatchTagCollectionsFetchListener {
    override fun onError() {
        viewModel.errors.tryEmit(Throwable("Batch fetchTagCollections error"))
    }

    override fun onSuccess(map: Map<String, Set<String>>) {
        viewModel.state.update {
            // A key missing from the map yields an empty set, so the fields below fall back to no
            // tags and false.
            val getTagCollections = { s: String -> map.getOrDefault(s, setOf()) }
            // In "user_optins", "all" becomes areAllEnabled and is removed from the tag set.
            it.copy(
                    optinTags = getTagCollections("user_optins").minus("all") ,
                    areAllEnabled = getTagCollections("user_optins").contains("all"),
                    isBatchOptedIn = viewModel.optedIn
            )
        }
    }
}
