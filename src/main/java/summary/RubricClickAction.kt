/*
 * Selects the rubric at the captured position in the fragment.
 */
package summary

class RubricClickAction(
  private val fragment: ArticleSummaryFragment,
  private val rubricPosition: Int
) : () -> Unit {
  override fun invoke() {
    fragment.selectPosition(rubricPosition)
  }
}
