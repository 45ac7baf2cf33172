package items

import adapters.RubricAdapter

/** One rubric of the summary's rubric strip; a tap runs [onRubricClick]. */
class RubricListItem(val text: String) : RubricAdapter.Item(), RubricAdapter.SelectableItem {
    override var isSelected = false
    var onRubricClick: (() -> Unit)? = null
}
