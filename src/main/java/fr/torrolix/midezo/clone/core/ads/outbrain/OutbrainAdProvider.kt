/*
 * Registers the Outbrain SDK once per provider instance at construction, logging any Throwable
 * instead of rethrowing it, and hands out a new OutbrainAdView for every requested format.
 */
package fr.torrolix.midezo.clone.core.ads.outbrain

import android.content.Context

import com.fentario.OBSDK.Outbrain

import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.core.ads.AdProvider
import fr.priralin.kmm.core.log.SharedLogger

class OutbrainAdProvider(appContext: Context) : AdProvider {
    init {
        initialize(appContext)
    }

    private fun initialize(context: Context) {
        try {
            Outbrain.register(context, "OUTBRAIN_INSTALLATION_KEY")
        } catch (t: Throwable) {
            SharedLogger.error("Error while initializing the Outbrain SDK", t)
        }
    }

    override fun getAd(format: Ad.Format): Ad {
        return OutbrainAdView()
    }
}
