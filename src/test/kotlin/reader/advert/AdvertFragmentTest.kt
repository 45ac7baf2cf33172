package reader.advert

import android.graphics.Bitmap
import android.os.Looper
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.repository.PageAdRepository
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testing.exampleRelease
import testing.openReaderBehindLicence
import testing.resetProcessSingletons
import testing.settle
import testing.texts
import java.time.Duration

/** The page advert of a product that marks an ad page: shown over the reader with its countdown, then closed. */
@RunWith(RobolectricTestRunner::class)
class AdvertFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        resetProcessSingletons()
    }

    private val pageAds = object : PageAdRepository {
        override var didPresentPageAd = false
    }

    /** The reader on a release whose page 2 is the ad page, with a 60-second advert. */
    private fun openReaderWithAdvert(): FragmentActivity {
        val source = exampleRelease(folder.root, listOf("issue.pdf")) {
            it.replace("<title>", "<pagenumberad>2</pagenumberad>\n    <title>")
        }
        val settings = ReaderSettings(showReaderTutorials = false, advertDurationInSeconds = 60)
        val intent = OneReaderActivity.newIntent(RuntimeEnvironment.getApplication(), settings, source, object : ReaderListener {}, pageAds)
        ReaderSessionBinder.get(intent)!!.advertBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        return openReaderBehindLicence(intent).requireActivity()
    }

    @Test
    fun theAdPageCountsItsSecondsDownAndClosesWhenTheyRunOut() {
        val activity = openReaderWithAdvert()
        // The countdown moves only where the test moves it.
        ShadowChoreographer.setPaused(true)
        val advert = { activity.supportFragmentManager.findFragmentByTag(AdvertFragment::class.java.name) }

        val shown = settle(activity) { "60 secondes" in it }
        assertTrue(shown.toString(), "60 secondes" in shown)

        // Half the countdown: its animator is the advert's own (the view model that the fragment holds).
        val countdown = ViewModelProvider(advert()!!)[AdvertViewModel::class.java].progressHolder!!.animator!!
        val looper = shadowOf(Looper.getMainLooper())
        countdown.currentPlayTime = 30_400
        looper.idle()
        val halfway = texts(advert()!!.requireView())
        assertTrue(halfway.toString(), "30 secondes" in halfway)

        countdown.end()
        // Its exit animation runs on frames again; the closed advert is recorded as shown.
        ShadowChoreographer.setPaused(false)
        looper.idleFor(Duration.ofSeconds(1))
        assertNull(advert())
        assertTrue(pageAds.didPresentPageAd)
    }

    @Test
    fun aRecreatedViewKeepsTheOneCountdownThatRuns() {
        val activity = openReaderWithAdvert()
        ShadowChoreographer.setPaused(true)
        settle(activity) { "60 secondes" in it }
        val advert = activity.supportFragmentManager.findFragmentByTag(AdvertFragment::class.java.name)!!
        val viewModel = ViewModelProvider(advert)[AdvertViewModel::class.java]
        val countdown = viewModel.progressHolder!!.animator!!

        // The advert's view is built again over the same fragment and view model, as after a rotation.
        activity.supportFragmentManager.beginTransaction().detach(advert).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(advert).commitNow()
        val shown = settle(activity) { "60 secondes" in it }
        assertTrue(shown.toString(), "60 secondes" in shown)
        assertSame(countdown, viewModel.progressHolder!!.animator)
    }
}
