package app.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util5.Utils
import kotlin.math.min
import tv.melsadex.sdk.utils.ViewUtils

// Bar at the bottom of the video that shows the progress.
class ProgressBarView constructor(context: Context) : View(context, /* attrs = */null, /* defStyleAttr = */0), ProgressControl {
  // Publicly accessible progress state.
  var state = ProgressState()

  // When true, we discard the setVisibility() calls.
  var locked = false

  /**
   * Reused on every draw so that onDraw allocates nothing.
   */
  val paint = Paint()
  /**
   * Only right and bottom are ever set, so the bar always starts at the top-left corner.
   */
  val bounds = Rect()

  // State of the progress bar.
  class ProgressState {
    // Real progress in ms.
    var position = 0.0

    // Duration in ms.
    var duration = 0.0

    // Percentage to display.
    var percent = 0.0

    // Progress increase in ms waiting to be displayed. Can be interpolated smoothly to position.
    var pending = 0.0

    // System time of the last update.
    var lastUpdate = 0.0
  }

  init {
    tag = "MelsadexPlayerProgressBar"
    // Full width, 4dp tall, pinned to the bottom; the gravity only takes effect inside a
    // FrameLayout.
    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 4), Gravity.START or Gravity.BOTTOM)
    paint.color = Color.parseColor("#7DB6E4")
  }

  override fun setProgress(newProgress: Long) {
    // Showing is queued before the update, so the bar is visible when the new value lands. A
    // locked bar ignores this.
    if (visibility != View.VISIBLE) {
      Utils.launchOnMainThread { visibility = View.VISIBLE }
    }
    Utils.launchOnMainThread { updateProgress(newProgress.toDouble(), true) }
  }

  // Updates the progress. Animations are done in the draw method below.
  fun updateProgress(newValue: Double, smooth: Boolean) {
    if (smooth) {
      // Stores the gap to the new target. onDraw only consumes a positive gap, so a lower target
      // leaves the position unchanged.
      state.pending = newValue - state.position
      state.lastUpdate = System.currentTimeMillis().toDouble()
    } else {
      state.pending = 0.0
      state.position = newValue
    }
    postInvalidate()
  }

  // Moves the bar smoothly towards the pending progress and schedules a redraw only while an
  // interpolation is still running.
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val now = System.currentTimeMillis().toDouble()
    if (state.pending > 0) {
      // Advances at most one ms of progress per ms of wall time. Example: pending 500, 33 ms
      // elapsed gives position +33 and pending 467.
      val interpolation = min(now - state.lastUpdate, state.pending)
      state.position += interpolation
      state.pending -= interpolation
      state.lastUpdate = now
    }
    // Example: position 15000 of duration 60000 gives 25.
    state.percent = state.position / state.duration * 100

    bounds.bottom = getHeight()
    // Example: 25 percent of a 1080 px width gives right = 270.
    bounds.right = (state.percent * getWidth() / 100).toInt()
    canvas.drawRect(bounds, paint)

    if (state.pending > 0) {
      // About 30 redraws per second, and they stop once pending reaches zero.
      postInvalidateDelayed(33)
    }
  }

  // Saves the state of the progress bar.
  override fun onSaveInstanceState(): Parcelable {
    // Pending progress is not saved, so a restored bar jumps straight to the saved position.
    val state = ProgressSavedState(super.onSaveInstanceState())

    state.progress = this.state.position
    state.duration = this.state.duration

    return state
  }

  // Restores the state of the progress bar.
  override fun onRestoreInstanceState(state: Parcelable?) {
    if (state is ProgressSavedState) {
      super.onRestoreInstanceState(state.superState)

      this.state.position = state.progress
      this.state.duration = state.duration
      // Non-smooth, so it clears pending and redraws at once.
      updateProgress(state.progress, false)
    } else {
      super.onRestoreInstanceState(state)
    }
  }

  class ProgressSavedState : BaseSavedState {
    var progress = 0.0
    var duration = 0.0

    internal constructor(source: Parcel) : super(source) {
      progress = source.readDouble()
      // Must read in the same order writeToParcel writes.
      duration = source.readDouble()
    }

    internal constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeDouble(progress)
      out.writeDouble(duration)
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<ProgressSavedState?> = object : Parcelable.Creator<ProgressSavedState?> {
        override fun createFromParcel(source: Parcel): ProgressSavedState? {
          return ProgressSavedState(source)
        }

        override fun newArray(size: Int): Array<ProgressSavedState?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  override fun setVisibility(visibility: Int) {
    // While locked, every visibility change goes through setVisibilityUnlocked instead.
    if (!locked) {
      super.setVisibility(visibility)
    }
  }

  override fun hide() {
    Utils.launchOnMainThread { visibility = View.GONE }
    // Resets position, percent and pending but keeps the duration for the next setProgress.
    val progress = ProgressState()
    progress.duration = state.duration
    state = progress
  }

  // Hack to work around the locking mechanism defined on visibility.
  internal fun setVisibilityUnlocked(visibility: Int) {
    super.setVisibility(visibility)
  }
}
