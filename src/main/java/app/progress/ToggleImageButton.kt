/*
 * Image button that keeps checked and hidden flags across instance-state save and restore through
 * its own parcelable saved state. The locked flag is not saved. While locked is true, overridden
 * setVisibility calls are dropped, but hideImmediately calls the superclass directly and hides the
 * button anyway. On restore, a checked button is hidden. Otherwise its image is picked from the
 * restored hidden flag on the main thread.
 */
package app.progress

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import app.util5.Utils

// Combine an image button with a toggle.
class ToggleImageButton constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : androidx.appcompat.widget.AppCompatImageButton(context, attrs, defStyle) {
  var checked = false
  var hidden = false
  /**
   * When true, setVisibility calls are discarded; hideImmediately still changes visibility.
   */
  var locked = false

  override fun onSaveInstanceState(): Parcelable {
    val state = ToggleSavedState(super.onSaveInstanceState())

    state.checked = checked
    state.hidden = hidden

    return state
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    if (state is ToggleSavedState) {
      super.onRestoreInstanceState(state.superState)

      checked = state.checked
      hidden = state.hidden

      if (checked) {
        // Goes through the overridden setVisibility, so this has no effect while locked is true.
        visibility = View.GONE
      } else {
        hidden = state.hidden
        // The image change is posted to the main thread; it reads hidden from the restored state.
        Utils.launchOnMainThread {
          if (state.hidden) {
            setImageResource(R.drawable.ic_close)
          } else {
            setImageResource(R.drawable.ic_open)
          }
        }
      }
    } else {
      super.onRestoreInstanceState(state)
    }
  }

  class ToggleSavedState : BaseSavedState {
    var checked = false
    var hidden = false

    internal constructor(source: Parcel) : super(source) {
      // Read order must match writeToParcel: checked, then hidden. Any stored int other than 1
      // reads as false.
      checked = source.readInt() == 1
      hidden = source.readInt() == 1
    }

    internal constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeInt((if (checked) 1 else 0))
      out.writeInt((if (hidden) 1 else 0))
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<ToggleSavedState?> = object : Parcelable.Creator<ToggleSavedState?> {
        override fun createFromParcel(source: Parcel): ToggleSavedState? {
          return ToggleSavedState(source)
        }

        override fun newArray(size: Int): Array<ToggleSavedState?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  override fun setVisibility(visibility: Int) {
    if (!locked) {
      super.setVisibility(visibility)
    }
  }

  internal fun hideImmediately() {
    super.setVisibility(View.GONE)
  }
}
