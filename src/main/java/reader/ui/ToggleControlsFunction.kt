/*
 * Locks the fragment, then sets the mini-summary to the opposite of its shown state.
 */
package reader.ui

class ToggleControlsFunction(private val fragment: ReaderFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.isLocked = true
        fragment.setMiniSummaryVisible(!fragment.miniSummaryShown)
    }
}
