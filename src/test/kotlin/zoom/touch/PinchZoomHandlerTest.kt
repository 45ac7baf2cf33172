package zoom.touch

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import com.evdarix.onereader.feature.zoom.view.ZoomView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons

/** The reader's zoom view takes its pinches, drags and flings through the reader's touch handler. */
@RunWith(RobolectricTestRunner::class)
class PinchZoomHandlerTest {

    @After
    fun tearDown() = resetProcessSingletons()

    private var time = 0L

    /** A 300 x 300 view on a screen, showing a square picture: fitted, it fills the view. */
    private fun zoomView(): ZoomView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val view = ZoomView(activity).apply { setImageBitmap(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)) }
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(300, 300)) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(300f, view.displayRect!!.width(), 0.5f)
        return view
    }

    /** Sends one event with the fingers at [points] (x, y pairs), 10 ms after the last. */
    private fun ZoomView.touch(action: Int, vararg points: Float) {
        time += 10
        val count = points.size / 2
        val properties = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = points[2 * it]; y = points[2 * it + 1]; pressure = 1f; size = 1f } }
        val event = MotionEvent.obtain(0L, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        onTouchEvent(event)
        event.recycle()
    }

    private val secondFingerDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
    private val secondFingerUp = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)

    @Test
    fun aPinchZoomsThePictureAndADragMovesItUpToItsEdge() {
        val view = zoomView()
        view.touch(MotionEvent.ACTION_DOWN, 50f, 150f)
        view.touch(secondFingerDown, 50f, 150f, 250f, 150f)
        for (step in 1..10) view.touch(MotionEvent.ACTION_MOVE, 50f - 4.5f * step, 150f, 250f + 4.5f * step, 150f)
        view.touch(secondFingerUp, 5f, 150f, 295f, 150f)
        view.touch(MotionEvent.ACTION_UP, 5f, 150f)
        assertTrue("zoomed in: ${view.scale}", view.scale > 1.1f)
        val zoomed = view.displayRect!!
        assertTrue(zoomed.left < 0f && zoomed.right > 300f)

        // One finger to the right moves the picture with it.
        view.touch(MotionEvent.ACTION_DOWN, 100f, 150f)
        view.touch(MotionEvent.ACTION_MOVE, 120f, 150f)
        view.touch(MotionEvent.ACTION_UP, 120f, 150f)
        assertEquals(zoomed.left + 20f, view.displayRect!!.left, 0.5f)

        // Further than the picture reaches: it stops with its left edge on the view's.
        view.touch(MotionEvent.ACTION_DOWN, 10f, 150f)
        view.touch(MotionEvent.ACTION_MOVE, 290f, 150f)
        view.touch(MotionEvent.ACTION_UP, 290f, 150f)
        assertEquals(0f, view.displayRect!!.left, 0.5f)
    }

    @Test
    fun aFlingCarriesTheZoomedPictureOnUntilItsEdge() {
        val view = zoomView()
        view.setScale(2f)
        assertEquals(-150f, view.displayRect!!.left, 0.5f)

        // A quick stroke to the left: the drag moves the picture 40 px, the fling carries it on.
        view.touch(MotionEvent.ACTION_DOWN, 250f, 150f)
        view.touch(MotionEvent.ACTION_MOVE, 230f, 150f)
        view.touch(MotionEvent.ACTION_MOVE, 210f, 150f)
        view.touch(MotionEvent.ACTION_UP, 210f, 150f)
        assertEquals(-190f, view.displayRect!!.left, 0.5f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(300f, view.displayRect!!.right, 0.5f)
    }
}
