/*
 * Reruns the view model's search, or does nothing without a view model.
 */
package summary

class RetryLoadAction(private val fragment: ArticleSummaryFragment) : () -> Unit {
  override fun invoke() {
    fragment.viewModel?.search()
  }
}
