/*
 * Turns raw touch events into one-finger pan and fling calls on zoomView. onTouchEvent keeps
 * activePointerId on a finger that is still down and resolves its index, then hands the event to
 * handleMotionEvent. That method tracks the last position, starts a drag once movement passes the
 * touch slop, and on release asks VelocityTracker whether to fling. getEventX and getEventY read
 * at the resolved index, so each event must go through onTouchEvent before handleMotionEvent.
 * Exceptions in both handlers are swallowed.
 */
package zoom.touch

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.evdarix.onereader.feature.zoom.view.ViewMargins

/**
 * Provides 4-way pan capabilities.
 */
open class PanTouchHandler(context: Context) {
    /**
     * Target receiving the drag, fling and scale gestures.
     */
    var zoomView: ViewMargins? = null
    /**
     * Id of the followed finger, or -1 when none. It is protected so the pinch subclass can
     * initialise it.
     */
    protected var activePointerId: Int = 0
    /**
     * Recomputed on every onTouchEvent call, because a pointer's index can change between events.
     */
    private var activePointerIndex: Int = 0
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    /**
     * Set once a move passes touchSlop and reset only on the next ACTION_DOWN.
     */
    private var isDragging: Boolean = false
    private var velocityTracker: VelocityTracker? = null
    private val minimumFlingVelocity: Float
    private val touchSlop: Float

    init {
        val config = ViewConfiguration.get(context)
        minimumFlingVelocity = config.scaledMinimumFlingVelocity.toFloat()
        touchSlop = config.scaledTouchSlop.toFloat()
    }


    /**
     * Event handler for when the ZoomView should be altered based on a touch
     * event.
     *
     * @param ev MotionEvent for this event.
     */
    open fun onTouchEvent(ev: MotionEvent) {
        try {
            val action = ev.action

            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> activePointerId = INVALID_POINTER_ID
                MotionEvent.ACTION_DOWN -> activePointerId = ev.getPointerId(0)
                MotionEvent.ACTION_POINTER_UP -> {
                    // Infix and and shr share precedence and apply left to right, so this is
                    // (action and mask) shr shift.
                    val pointerIndex = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    val pointerId = ev.getPointerId(pointerIndex)
                    if (pointerId == activePointerId) {
                        // The active pointer went up: continue tracking with the other one.
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        // Example: if pointer 0 lifts, tracking moves to pointer 1. lastX and
                        // lastY jump to its position so the next move does not produce a false
                        // delta.
                        activePointerId = ev.getPointerId(newPointerIndex)
                        lastX = ev.getX(newPointerIndex)
                        lastY = ev.getY(newPointerIndex)
                    }
                }
            }

            // Uses id 0 when no pointer is active. If the resolved index cannot be read, getEventX
            // and getEventY fall back to the event's primary coordinates.
            activePointerIndex = ev.findPointerIndex(if (activePointerId != INVALID_POINTER_ID) activePointerId else 0)
            handleMotionEvent(ev)
        } catch (e: Exception) {
        }

    }

    fun handleMotionEvent(event: MotionEvent) {
        try {
            val action = event.action
            // Compares the full action, so pointer-down and pointer-up actions, which carry an
            // index in their upper bits, match none of these branches.
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(event)

                    lastX = getEventX(event)
                    lastY = getEventY(event)
                    isDragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val moveX = getEventX(event)
                    val moveY = getEventY(event)
                    var dx = moveX - lastX
                    var dy = moveY - lastY

                    if (!isDragging) {
                        // Example: with a slop of 8 px, a move of dx 3 and dy 4 (distance 5) is
                        // ignored and lastX stays put. Later moves are therefore measured from the
                        // down point until they reach 8.
                        isDragging = Math.sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                    }

                    if (isDragging) {
                        // zoomView must be set here. Otherwise the !! throws and the catch drops
                        // the event.
                        zoomView!!.onDrag(dx, dy)

                        lastX = moveX
                        lastY = moveY

                        velocityTracker?.addMovement(event)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (isDragging && velocityTracker != null) {
                        lastX = getEventX(event)
                        lastY = getEventY(event)

                        velocityTracker!!.addMovement(event)
                        // An argument of 1000 gives pixels per second, the same unit as the
                        // minimum fling velocity.
                        velocityTracker!!.computeCurrentVelocity(1000)
                        val velocityX = velocityTracker!!.xVelocity
                        val velocityY = velocityTracker!!.yVelocity

                        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumFlingVelocity) {
                            zoomView!!.onFling(
                                    lastX, lastY, -velocityX,
                                    -velocityY)
                        }
                    }
                    // The tracker is recycled whether or not a fling fired, so each gesture
                    // releases its tracker.
                    if (velocityTracker != null) {
                        velocityTracker!!.recycle()
                        velocityTracker = null
                    }
                }
                MotionEvent.ACTION_CANCEL -> if (velocityTracker != null) {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }
        } catch (e: Exception) {
        }
    }

    fun getEventX(event: MotionEvent): Float {
        return try {
            event.getX(activePointerIndex)
        } catch (e: Exception) {
            // Opps... multitouch throwing issues
            event.x
        }

    }

    fun getEventY(event: MotionEvent): Float {
        return try {
            event.getY(activePointerIndex)
        } catch (e: Exception) {
            // Opps... multitouch throwing issues
            event.y
        }

    }

    companion object {
        private val INVALID_POINTER_ID = -1
    }
}
