/*
 * Callable that hides a ToggleImageButton, bypassing its visibility lock.
 */
package app.progress

class HideButtonAction(private val button: ToggleImageButton) : () -> Unit {
  override operator fun invoke() {
    button.hideImmediately()
  }
}
