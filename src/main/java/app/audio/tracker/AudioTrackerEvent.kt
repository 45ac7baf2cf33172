/*
 * Immutable value for one audio event: its type, title, URL and whether a car is connected.
 */
package app.audio.tracker

data class AudioTrackerEvent(
    val event: AudioEventType,
    val title: String,
    val url: String,
    val isCarConnected: Boolean
) {
    override fun toString(): String =
        "IAudioTrackerEvent(event=$event, title=$title, url=$url, isCarConnected=$isCarConnected)"
}
