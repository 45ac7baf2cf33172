/*
 * Returns a new, unconfigured OutbrainAdView for any type; consent is always reported.
 */
package outbrain

import advertising.AdProvider
import advertising.AdView

class OutbrainAdFactory : AdProvider {
    override fun load(type: AdView.AdType): AdView = OutbrainAdView()

    override fun hasConsent() = true
}
