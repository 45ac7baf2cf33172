package fr.torrolix.midezo.clone.ui.audio

import androidx.core.view.isVisible
import audiopage.AppBarClickListener
import app.callbacks.ImageAndQueueRunnable
import common.ActionButtonClickListener
import common.setAccessibilityName
import com.midezo.kmm.logic.user.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector

class ProfileCollector(private val fragment: AudioFragment) : FlowCollector<ProfileEntity?> {
    override suspend fun emit(user: ProfileEntity?) {
        // Listeners are set again on every emission, replacing the previous ones.
        fragment.binding.appBar.apply {
            imageOne.setAccessibilityName()
            imageOne.setOnClickListener(AppBarClickListener(this, 1))
            actionButton.setOnClickListener(ActionButtonClickListener(this, 0))
            // Hidden only when the subscription is known active; a null user keeps the button
            // visible.
            actionButton.isVisible =
                user?.hasActiveSubscription() != true

            // post defers the work to a later run on the main thread.
            imageOne.post(ImageAndQueueRunnable(2, user, this))
        }
    }
}
