/*
 * Checks the slideshow activity and its zoom view. The activity is started with three pictures and
 * a title in its intent extras. Its counter and caption follow the pager, and the close button
 * finishes it. The zoom view test lays a 100 by 50 bitmap into a 200 by 200 view and checks how
 * the display rectangle grows with the scale.
 */
package com.evdarix.onereader.feature.image

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.SlideShowImage
import com.evdarix.onereader.feature.zoom.view.ZoomView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons

/** A slideshow box's pictures: the counter and caption follow the swipe, close goes back; a picture zooms. */
@RunWith(RobolectricTestRunner::class)
class SlideShowActivityTest {

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun swipingToAPictureShowsItsPlaceAndCaptionAndCloseGoesBack() {
        // The paths name files that are never written; the test reads only the counter and the
        // caption.
        val images = arrayListOf(
            SlideShowImage("Le port", 800f, 600f, "/missing/p1.jpg"),
            SlideShowImage("La digue", 800f, 600f, "/missing/p2.jpg"),
            SlideShowImage("Le phare", 800f, 600f, "/missing/p3.jpg"),
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), SlideShowActivity::class.java)
            .putParcelableArrayListExtra("slideShowImageListKey", images)
            .putExtra("titleKey", "Le littoral")
        // visible() attaches the window so the pager lays out and can scroll.
        val activity = Robolectric.buildActivity(SlideShowActivity::class.java, intent).setup().visible().get()
        // The counter is one-based: position 0 of three pictures reads 1 / 3.
        assertEquals("1 / 3", activity.findViewById<TextView>(R.id.slide_show_counter)!!.text.toString())

        activity.findViewById<RecyclerView>(R.id.slide_show_pager)!!.smoothScrollToPosition(2)
        // Three seconds of looper time let the smooth scroll finish and the counter update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("3 / 3", activity.findViewById<TextView>(R.id.slide_show_counter)!!.text.toString())
        assertEquals("Le phare", activity.findViewById<TextView>(R.id.slide_show_caption)!!.text.toString())

        activity.findViewById<View>(R.id.slide_show_close)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPictureFitsTheViewAndZooms() {
        val view = ZoomView(RuntimeEnvironment.getApplication())
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        view.layout(0, 0, 200, 200)
        // Fitted to the view, the 100-wide bitmap is scaled by 2 to fill 200, which makes it 200
        // by 100.
        assertEquals(200f, view.displayRect!!.width())
        view.setScale(2f)
        assertEquals(2f, view.scale)
        // A scale of 2 doubles the fitted width: 200 becomes 400.
        assertEquals(400f, view.displayRect!!.width())
        // The zoomed image still covers the view across: no gap at either side.
        assertTrue(view.displayRect!!.left <= 0f && view.displayRect!!.right >= 200f)
    }
}
