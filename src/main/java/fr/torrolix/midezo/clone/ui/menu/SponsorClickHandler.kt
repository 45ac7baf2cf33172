/*
 * Opens a clicked sponsor's URL with the menu fragment's context; a sponsor without a URL is only
 * logged.
 */
package fr.torrolix.midezo.clone.ui.menu

import app.ui3.Navigator
import com.midezo.kmm.logic.sponsor.SponsorEntity
import app.logging.AppLogger

class SponsorClickHandler internal constructor(private val fragment: MenuFragment) :
    (SponsorEntity) -> Unit {

    override fun invoke(entity: SponsorEntity) {
        // Read once into a local so the null check smart-casts it.
        val url = entity.url
        if (url != null) {
            Navigator.openUrl(fragment.requireContext(), url)
        } else AppLogger.log("No URL for sponsor $entity", null)
    }
}
