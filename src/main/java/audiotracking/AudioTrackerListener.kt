package audiotracking

import app.audio.tracker.AudioTrackerEvent

/**
 * Receives the player's tracking events; IAudio holds one.
 */
interface AudioTrackerListener {
    fun onTrackerEvent(event: AudioTrackerEvent)
}
