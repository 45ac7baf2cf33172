/*
 * Fetches audio car tabs and maps the data with AudioResultMapper mode 0.
 */
package app.audio

import com.midezo.kmm.logic.audio.AudioManager

internal suspend fun AudioManager.getAudioCarTabs() = audioDataSource.fetchAudioCarTabs().mapData(AudioResultMapper(0))
