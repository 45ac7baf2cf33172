/*
 * Checks how AdManager.load picks an ad from its providers list: the providers are asked in list
 * order and the first one with an answer wins, so a provider lacking that ad type passes the
 * request on, and null comes back when none has it.
 */
package advertising

import app.ads.AdFactory
import app.ads.AdViewRenderer
import app.gam.ads.AdViewFactory
import app.gam.ads.InterstitialAdLoader
import io.didomi.sdk.Didomi
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import outbrain.OutbrainAdFactory
import outbrain.OutbrainAdView

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdManagerTest {
    @Test
    fun providersAreAskedInRegistrationOrderAndANoFillFallsThroughToTheNext() {
        // Cookie consent is given first; InReadAdTest shows that load asks no provider once
        // consent is refused.
        Didomi.getInstance().setUserStatus(setOf("cookies"), emptySet())
        // providers is a shared list, so it is emptied before each registration to make the asking
        // order exactly the one given.
        AdManager.providers.clear()
        AdManager.providers.addAll(listOf(AdViewFactory, OutbrainAdFactory(), AdFactory))
        // GAM, registered first, has the interstitial; GAM has no banner, so Outbrain fills it.
        assertTrue(AdManager.load(AdView.AdType.INTERSTITIAL) is InterstitialAdLoader)
        assertTrue(AdManager.load(AdView.AdType.BANNER) is OutbrainAdView)

        // With AdFactory first it answers the interstitial with an AdViewRenderer, and neither of
        // the two providers has a banner, so load gives null.
        AdManager.providers.clear()
        AdManager.providers.addAll(listOf(AdFactory, AdViewFactory))
        assertTrue(AdManager.load(AdView.AdType.INTERSTITIAL) is AdViewRenderer)
        assertNull(AdManager.load(AdView.AdType.BANNER))
    }
}
