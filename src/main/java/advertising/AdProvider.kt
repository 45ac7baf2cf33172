/*
 * Contract for an ad source that returns an ad or null and reports consent.
 */
package advertising

import advertising.AdView.AdType

interface AdProvider {
    fun load(type: AdType): AdView?

    fun hasConsent(): Boolean
}
