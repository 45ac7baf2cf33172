/*
 * Lazy factory that registers the Outbrain SDK with the application and returns the ad providers;
 * if registration throws, the error is logged rather than propagated.
 */
package app.startup

import app.ads.AdFactory
import advertising.AdProvider
import com.fentario.OBSDK.Outbrain
import app.gam.ads.AdViewFactory
import fr.priralin.kmm.core.log.SharedLogger
import outbrain.OutbrainAdFactory

internal class OutbrainInitializer(private val appContext: MainApplication) : () -> List<AdProvider> {
    override fun invoke(): List<AdProvider> {
        val outbrainFactory = OutbrainAdFactory()
        try {
            Outbrain.register(appContext, "YOUR_OUTBRAIN_PARTNER_KEY")
        } catch (throwable: Throwable) {
            SharedLogger.error("Error while initializing the Outbrain SDK", throwable)
        }

        // The same three providers are returned, in this order, even when registration failed.
        return listOf(
            AdViewFactory,
            outbrainFactory,
            AdFactory,
        )
    }
}
