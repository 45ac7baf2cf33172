/*
 * Adjusts touch handling for paging and nested horizontal lists. reduceDragSensitivity scales an
 * integer on the pager's inner RecyclerView through reflection, and
 * enableHorizontalNestedScrolling adds a listener that never claims events and only tells the
 * parent whether it may intercept.
 */
package fr.torrolix.midezo.clone.utils

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

object ScrollingBehaviorsUtils {

  fun ViewPager2.reduceDragSensitivity(swipeViscosityFactor: Int = 5) {
    // getDeclaredField throws when the name is absent; only a value of the wrong type ends the
    // method quietly. With the default factor 5, a value of 8 becomes 40.
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("j")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as? RecyclerView ?: return

    val touchSlopField = RecyclerView::class.java.getDeclaredField("V")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as? Int ?: return
    touchSlopField.set(recyclerView, touchSlop * swipeViscosityFactor)
  }

  fun RecyclerView.enableHorizontalNestedScrolling() {
    val itemTouchListener = object : RecyclerView.OnItemTouchListener {
      override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // canScrollRight holds canScrollHorizontally(-1), room toward the start; canScrollLeft
        // holds (1), room toward the end.
        val canScrollRight = rv.canScrollHorizontally(-1)
        val canScrollLeft = rv.canScrollHorizontally(1)
        if (canScrollLeft || canScrollRight) {
          if (e.action == MotionEvent.ACTION_MOVE) {
            // Without history the parent is kept from intercepting
            var allowDragParent = true
            if (e.historySize > 0) {
              // Index 0 is the oldest sample batched into this event.
              val previousX = e.getHistoricalX(0)
              val deltaX = abs(e.x - previousX)
              val deltaY = abs(e.y - e.getHistoricalY(0))
              val scrollX = e.x - previousX
              // The parent is blocked only for mostly horizontal moves the list can follow: x
              // going 100 to 130 with y changing 5 gives scrollX 30, blocking it when
              // canScrollRight is true.
              allowDragParent = false
              if (deltaX > deltaY) {
                if (canScrollRight && scrollX > 0 || canScrollLeft && scrollX < 0) {
                  allowDragParent = true
                }
              }
            }
            rv.parent?.requestDisallowInterceptTouchEvent(allowDragParent)
          }
          return false
        } else {
          if (e.action == MotionEvent.ACTION_MOVE) {
            rv.parent?.requestDisallowInterceptTouchEvent(false)
          }
          // While the list cannot scroll horizontally either way, the parent may intercept.
          return false
        }
      }

      // Empty, since RecyclerView routes events here only after onInterceptTouchEvent returns
      // true, which it never does.
      override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
      }

      override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
      }
    }
    this.addOnItemTouchListener(itemTouchListener)
  }

}
