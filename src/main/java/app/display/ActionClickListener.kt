/*
 * One click listener whose type picks its action: 0 raises a DisplaySettingsDialog's text size
 * multiplier by 0.1, and 1 calls target as a one-argument function with null.
 */
package app.display

import android.view.View

// type selects which action the shared listener runs on target
class ActionClickListener(
    private val target: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val textSizeMultiplier = (target as DisplaySettingsDialog).viewModel.textSizeMultiplier
                textSizeMultiplier.value = (textSizeMultiplier.value ?: 1.0) + 0.1f
            }
            1 -> (target as (Any?) -> Unit)(null)
        }
    }
}
