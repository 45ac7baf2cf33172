package reader.advert

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.PageAdRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testing.exampleRelease
import testing.resetProcessSingletons
import testing.texts
import java.time.Duration

/** The page advert of a product that marks an ad page: shown with its countdown, then closed. */
@RunWith(RobolectricTestRunner::class)
class AdvertFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        resetProcessSingletons()
    }

    @Test
    fun theAdPageCountsItsSecondsDownAndClosesWhenTheyRunOut() {
        val source = exampleRelease(folder.root, listOf("issue.pdf")) {
            it.replace("<title>", "<pagenumberad>2</pagenumberad>\n    <title>")
        }
        val pageAds = object : PageAdRepository {
            override var didPresentPageAd = false
        }
        val settings = ReaderSettings(advertDurationInSeconds = 60)
        val session = ReaderSession(RuntimeEnvironment.getApplication(), source, settings, pageAds, object : ReaderListener {})
        session.advertBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        val intent = Intent(RuntimeEnvironment.getApplication(), AppCompatActivity::class.java)
            .putExtras(ReaderSessionBinder.from(session))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.container }
        activity.setContentView(container)
        // The countdown's frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        val looper = shadowOf(Looper.getMainLooper())

        runBlocking { GsonReaderAdapter(session).showAdvertIfNeeded(activity.supportFragmentManager) }
        looper.idleFor(Duration.ofMillis(100))
        assertTrue(texts(container).toString(), "60 secondes" in texts(container))

        looper.idleFor(Duration.ofMillis(30_400))
        assertTrue(texts(container).toString(), "30 secondes" in texts(container))

        looper.idleFor(Duration.ofSeconds(31))
        assertNull(activity.supportFragmentManager.findFragmentByTag(AdvertFragment::class.java.name))
        // Its exit animation runs on frames again, and the closed advert is recorded as shown.
        ShadowChoreographer.setPaused(false)
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(pageAds.didPresentPageAd)
    }
}
