/*
 * Drives periodic position updates for a player. start launches a ticker coroutine in the given
 * scope that passes each tick to onClockUpdate and records the player's position, and stop cancels
 * it. The recorded position survives stop, so a later start without reset resumes from there.
 */
package midezo.midezo.iaudio.ui

import androidx.media3.common.Player
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import midezo.midezo.iaudio.utils.FlowUtils

class PlayerClock(
    private val scope: CoroutineScope,
    private val playerProvider: () -> Player?,
    private val onClockUpdate: (Long) -> Unit
) {

    private var job: Job? = null
    private var lastPosition: Long = -1L

    internal fun start(reset: Boolean = false) {
        // Without a player nothing starts, and any running job is left as it is.
        val player = playerProvider() ?: return

        if (reset) {
            lastPosition = -1L
        }

        val position = if (lastPosition >= 0) lastPosition else player.currentPosition

        val startPosition = position.toDuration(DurationUnit.MILLISECONDS)
        // Ticks about a hundred times per track, capped at one second. A duration of 30000 ms
        // gives 300 ms and 200000 ms gives 1000 ms. An unknown duration, or one under 100 ms, also
        // falls back to 1000 ms.
        val period = (player.duration / 100).let { if (it > 0) minOf(1000L, it) else 1000L }
            .toDuration(DurationUnit.MILLISECONDS)

        // Cancels any previous ticker so that only one job reports updates.
        if (job != null) {
            stop()
        }

        job = scope.launch {
            FlowUtils.tickerFlow(period, startPosition = startPosition)
                .onEach {
                    // Remember where playback was so a restart resumes from there
                    lastPosition = player.currentPosition
                }
                .collect {
                    onClockUpdate(it)
                }
        }
    }

    internal fun stop() {
        job?.cancelChildren()
        job?.cancel()
        job = null
    }

    companion object
}
