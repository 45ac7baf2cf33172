/*
 * Reacts to article state changes. On load it rebuilds the rubric thumbnail list, wiring each item
 * to select its own index, and then selects the first rubric. The other two states refresh the
 * adapters with or without the loading flag.
 */
package summary

import items.RubricListItem
import app.summary2.SummaryViewModel

class RubricsObserver(private val fragment: ArticleSummaryFragment) :
  (SummaryViewModel.ArticlesState) -> Unit {

  override fun invoke(articlesState: SummaryViewModel.ArticlesState) {
    when (articlesState) {
      is SummaryViewModel.ArticlesState.ArticlesLoaded -> {
        val rubrics: List<String> = articlesState.rubrics
        fragment.binding?.apply {
          // Layout suppression is lifted on both lists before new items are submitted.
          articlesRecycler.suppressLayout(false)
          thumbnailRecycler.suppressLayout(false)

          // update thumbnail recycler
          val thumbnailItems =
            rubrics.mapIndexed { index: Int, rubric: String ->
              fragment.viewModel?.let {
                RubricListItem(rubric).apply {
                  displayMode = it.displayMode
                  onRubricClick = RubricClickAction(fragment, index)
                }
              }
            }
          fragment.thumbnailAdapter.submitList(thumbnailItems)
          fragment.selectPosition(position = 0)
        }
      }
      is SummaryViewModel.ArticlesState.ArticlesReady -> {
        fragment.refreshAdapters(isLoading = true)
      }
      SummaryViewModel.ArticlesState.ArticlesError -> {
        fragment.refreshAdapters(isLoading = false)
      }
    }
  }
}
