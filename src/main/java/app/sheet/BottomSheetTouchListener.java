/*
 * Coordinates dragging between a list and an expanded bottom sheet. On each touch it tracks the
 * last Y position. During a move it tells the list's parent whether to intercept, based on the
 * drag direction and the list's scroll offset. On release it lets the parent intercept again.
 * Every path returns false, so the view still handles the event itself.
 */
package app.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetTouchListener implements View.OnTouchListener {
    public final BottomSheetBehavior<?> behavior;
    /**
     * Holds the Y of the latest DOWN or MOVE event. Comparing it with the current Y gives the drag
     * direction.
     */
    public float lastY;

    public BottomSheetTouchListener(BottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only when the sheet is expanded
        if (this.behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return false;
        }
        Integer num = null;
        if (event != null) {
            num = Integer.valueOf(event.getAction());
        }
        if (num != null && num.intValue() == MotionEvent.ACTION_DOWN) {
            this.lastY = event.getY();
        } else if (num == null || num.intValue() != MotionEvent.ACTION_MOVE) {
            // Events other than DOWN, MOVE and UP, a null event, or UP with no view return without
            // changing anything.
            if (num == null || num.intValue() != MotionEvent.ACTION_UP || view == null) {
                return false;
            }
            ViewParent parent = view.getParent();
            if (parent != null) {
                // Re-allowing interception on release keeps a disallow from an earlier move from
                // carrying over into the next gesture.
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        } else {
            if (view instanceof RecyclerView) {
                // When the finger moves up (for example, lastY 400 to Y 350), the list scrolls and
                // the parent is kept from stealing the drag.
                if (this.lastY > event.getY()) {
                    ((RecyclerView) view).getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    RecyclerView recyclerView = (RecyclerView) view;
                    // Let the sheet take the drag once the list is scrolled to its top
                    if (recyclerView.computeVerticalScrollOffset() == 0) {
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        // When dragging down while the list is scrolled partway, the list keeps
                        // the drag until its offset reaches 0.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            // lastY is updated on every move, even for views that are not a RecyclerView, so
            // direction is measured between consecutive events rather than from where the gesture
            // began.
            this.lastY = event.getY();
        }
        return false;
    }
}
