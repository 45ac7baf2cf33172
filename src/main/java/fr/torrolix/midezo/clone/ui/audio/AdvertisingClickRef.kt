/*
 * Click handler for advertising blocks that receives the tapped ad and does nothing with it.
 */
package fr.torrolix.midezo.clone.ui.audio

import com.midezo.kmm.logic.advertising.AdvertisingEntity

class AdvertisingClickRef(private val fragment: AudioFragment) : (AdvertisingEntity) -> Unit {
    override fun invoke(advertising: AdvertisingEntity) {
        // Advertising clicks are ignored.
    }
}
