package testing

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import midezo.midezo.iaudio.logic.player.IAudioPlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Robolectric binds a service only to the one a test hands it: hands it the app's playback service. */
fun bindPlaybackService() {
    val context = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(IAudioPlaybackService::class.java).create().get()
    shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, IAudioPlaybackService::class.java),
        service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
}
