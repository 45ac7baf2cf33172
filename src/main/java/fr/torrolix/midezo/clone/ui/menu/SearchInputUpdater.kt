/*
 * Copies each emitted query into the search field when it differs from the current text, leaving
 * the cursor at its end.
 */
package fr.torrolix.midezo.clone.ui.menu

import kotlinx.coroutines.flow.FlowCollector

class SearchInputUpdater(
    private val fragment: MenuFragment,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null never equals the field text, so a null value clears the field.
        if (value != fragment.binding.menuSearchInputEditText.text.toString()) {
            fragment.binding.menuSearchInputEditText.apply {
                setText(value)
                setSelection(value?.length ?: 0)
            }
        }
    }
}
