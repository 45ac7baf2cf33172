/*
 * A (Boolean) -> Unit callback that discards the result it receives.
 */
package app.reader.pdf

object IgnoreBooleanResult : (Boolean) -> Unit {
  override fun invoke(result: Boolean) {
  }
}
