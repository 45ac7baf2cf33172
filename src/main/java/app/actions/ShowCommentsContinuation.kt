/*
 * Emits the requested comments visibility, which later collectors also receive through the flow's
 * replay.
 */
package app.actions

internal class ShowCommentsContinuation(
    private val viewModel: ArticlesViewModel,
    private val show: Boolean,
) {
    internal suspend fun run() {
        viewModel.commentsVisibilityEvents.emit(show)
    }
}
