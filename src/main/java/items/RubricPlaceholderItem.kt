package items

import adapters.RubricAdapter

/** Stands in the rubric strip until the rubrics are loaded. */
class RubricPlaceholderItem(val isLoading: Boolean) : RubricAdapter.Item()
