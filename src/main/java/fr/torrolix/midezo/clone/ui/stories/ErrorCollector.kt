/*
 * Shows each non-null throwable from the collected flow as an error on the stories activity and
 * ignores null emissions.
 */
package fr.torrolix.midezo.clone.ui.stories

import app.ui3.showError
import kotlinx.coroutines.flow.FlowCollector

class ErrorCollector(private val activity: StoriesActivity) : FlowCollector<Throwable?> {
    override suspend fun emit(value: Throwable?) {
        run {
            if (value != null) {
                showError(activity, value)
            }
        }
    }
}
