package fr.torrolix.midezo.clone.ui.audio

import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import app.ui3.Navigator
import analytics.TrackerManager

class CtaClickRef(private val fragment: AudioFragment) : (AudioPageBlockEntity.Cta) -> Unit {
    override fun invoke(cta: AudioPageBlockEntity.Cta) {
        if (cta.type == AudioPageBlockEntity.Cta.CtaType.PREMIUM) {
            // PREMIUM CTAs are tracked even without a url; a missing planId is tracked as
            // "content-monthly".
            TrackerManager.instance.trackOffer(cta.planId ?: "content-monthly")
        }
        // A null url opens nothing.
        cta.url?.let { url -> Navigator.openUrl(fragment.requireContext(), url) }
    }
}
