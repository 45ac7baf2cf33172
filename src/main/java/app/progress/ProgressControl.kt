/*
 * Contract for a progress display: update it with a position, or hide it.
 */
package app.progress

interface ProgressControl {
  fun hide()

  fun setProgress(newProgress: Long)
}
