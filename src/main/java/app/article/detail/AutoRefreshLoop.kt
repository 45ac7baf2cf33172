/*
 * combine re-emits the flag on every 30-second tick and on every flag change, so re-enabling
 * reloads at once. The loop runs until its job is cancelled.
 */
package app.article.detail

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

// Reloads the shown article every 30 seconds while auto refresh is enabled.
suspend fun ArticleDetailViewModel.autoRefreshLoop() {
    combine(
        flow {
            while (true) {
                delay(30000L)
                emit(Unit)
            }
        },
        autoRefreshEnabled
    ) { _, enabled -> enabled }
        .collect { enabled ->
            if (enabled) {
                uiState.value.data?.let { loadArticleDetail(it.toArticleEntity(), true) }
            }
        }
}
