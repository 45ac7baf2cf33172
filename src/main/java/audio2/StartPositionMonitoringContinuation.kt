/*
 * Watches the view model's current audio and player in an endless loop, one pass per second. On
 * each change to a non-null audio it sends a start event, and it sends one event each when the
 * position reaches 5000 and 30000. Two local flags, reset on every audio change, limit each
 * milestone to one send until the audio changes again.
 */
package audio2

import jalleno.LiveStateHolder
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.AppLogger
import module.IAudioModule
import app.audio.tracker.AudioTrackerEvent
import tracking.AudioTrackerEventType

class StartPositionMonitoringContinuation(private val viewModel: SharedPlayerViewModel): suspend (CoroutineScope) -> Unit {

    // Polls the player every second and tracks start, 5 s and 30 s of playback once per audio
    override suspend fun invoke(scope: CoroutineScope) {
        // firstEventSent guards the 5000 event, and lastEventTimer, used only as 0 or 1, guards
        // the 30000 event.
        var firstEventSent = false
        var lastEventTimer = 0
        var lastAudio: IAudioEntity? = null
        while (true) {
            // Both are null when the view model has no player, and then the milestone checks below
            // are skipped.
            val position = viewModel.player?.t()
            val duration = viewModel.player?.getDuration()
            val currentAudio = viewModel.audioState.currentAudioFlow.value
            viewModel.player?.n0()
            // A switch to null also counts as a change: no start event is sent, but both flags
            // still reset.
            if (currentAudio != lastAudio) {
                lastAudio = currentAudio
                if (lastAudio != null) {
                    // A missing listener only produces a warning; the event is still sent with the
                    // current isLive value.
                    if (LiveStateHolder.carConnectionListener == null) {
                        AppLogger.instance.warn("CarConnectionListener not initialized", null)
                    }
                    IAudioModule.tracker.value.sendEvents(
                        AudioTrackerEvent(
                            eventType = AudioTrackerEventType.AudioStarted,
                            audioTitle = lastAudio.title,
                            audioUrl = lastAudio.audioUrl,
                            isLive = LiveStateHolder.isLive
                        )
                    )
                }
                firstEventSent = false
                lastEventTimer = 0
            }
            if (position != null && duration != null) {
                // Example: if the first pass after a change already reads 31000, this check and
                // the 30000 check both pass, so both events go out in one pass.
                if (position >= 5000L && !firstEventSent) {
                    if (lastAudio != null) {
                        if (LiveStateHolder.carConnectionListener == null) {
                            AppLogger.instance.warn("CarConnectionListener not initialized", null)
                        }
                        IAudioModule.tracker.value.sendEvents(
                            AudioTrackerEvent(
                                eventType = AudioTrackerEventType.AudioReach5Seconds,
                                audioTitle = lastAudio.title,
                                audioUrl = lastAudio.audioUrl,
                                isLive = LiveStateHolder.isLive
                            )
                        )
                    }
                    firstEventSent = true
                }
                if (position >= 30000L && lastEventTimer == 0) {
                    if (lastAudio != null) {
                        if (LiveStateHolder.carConnectionListener == null) {
                            AppLogger.instance.warn("CarConnectionListener not initialized", null)
                        }
                        IAudioModule.tracker.value.sendEvents(
                            AudioTrackerEvent(
                                eventType = AudioTrackerEventType.AudioReach30Seconds,
                                audioTitle = lastAudio.title,
                                audioUrl = lastAudio.audioUrl,
                                isLive = LiveStateHolder.isLive
                            )
                        )
                    }
                    lastEventTimer = 1
                }
            }
            // delay is cancellable, so cancelling the launching scope ends the loop when it
            // suspends here.
            delay(1000)
        }
    }
}
