/*
 * On each emitted current audio, including null, logs the value and makes the playlist activity's
 * adapter rebind every row.
 */
package fr.torrolix.midezo.clone.ui.audio

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import kotlinx.coroutines.flow.FlowCollector
import iaudio.IAudio

internal class AudioPlayingObserver (
  private val activity: AudioPlaylistDetailActivity,
) : FlowCollector<IAudioEntity?> {

  override suspend fun emit(value: IAudioEntity?) {
    IAudio.logger().debug("Audio playing changed: $value")
    activity.adapter.notifyDataSetChanged()
  }

}
