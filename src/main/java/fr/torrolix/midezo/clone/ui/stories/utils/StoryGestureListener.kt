/*
 * Each touch event goes to one GestureDetector, whose callbacks relay press, tap and fling to the
 * constructor lambdas; onTouch consumes every event and fires onResume itself.
 */
package fr.torrolix.midezo.clone.ui.stories.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Touches on a story page: a press holds the story (onTouchDown) until it is released (onResume),
 * unless the release ends a tap (onSingleTap) or a fling (onSwipe, in the fling's main direction).
 */
class StoryGestureListener(
    context: Context,
    private val onTouchDown: () -> Unit,
    private val onResume: () -> Unit,
    private val onSingleTap: (MotionEvent) -> Unit,
    private val onSwipe: (Direction) -> Unit,
) : View.OnTouchListener {

    enum class Direction { TOP, BOTTOM, LEFT, RIGHT }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            onTouchDown()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onSingleTap(e)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // The larger absolute velocity picks the axis, and a tie goes vertical: velocityX
            // -1200 with velocityY 300 gives LEFT, and because positive y points down, a downward
            // fling gives BOTTOM.
            onSwipe(
                if (abs(velocityX) > abs(velocityY)) {
                    if (velocityX > 0) Direction.RIGHT else Direction.LEFT
                } else {
                    if (velocityY > 0) Direction.BOTTOM else Direction.TOP
                }
            )
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        // The detector returns true on an up that ends a tap or a fling, so onResume is skipped
        // then; a cancel or any other release resumes the story.
        if (!handled && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
            onResume()
        }
        return true
    }
}
