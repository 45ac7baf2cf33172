/*
 * Forwards clicks to the callback, always passing the advertising given at construction and
 * ignoring the argument.
 */
package app.gam.ads

import com.midezo.kmm.logic.advertising.AdvertisingEntity

class AdClickForwarder(
    private val callback: (AdvertisingEntity) -> Unit,
    private val advertising: AdvertisingEntity
) : (AdvertisingEntity?) -> Unit {
    override fun invoke(clicked: AdvertisingEntity?) {
        callback(advertising)
    }
}
