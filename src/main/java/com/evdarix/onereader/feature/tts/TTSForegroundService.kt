/*
 * Runs text-to-speech playback as a started Android service driven by intent actions: "START"
 * stores the extras and requests audio focus, and "STOP" calls stopSelf. buildNotification makes a
 * media-style notification tied to the lazily created media session, and its stop action sends
 * "STOP" back here. onDestroy tears down the tts player, foreground state, audio focus and media
 * session in that order, then posts STOPPED to the shared textToPlayState flow and releases the
 * wake lock last.
 */
package com.evdarix.onereader.feature.tts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import audio.TtsAudioFocusListener

import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.utils.runOnUiThread

import engine.PreferredTtsEngine
import engine.TtsEngine

import fr.torrolix.midezo.R

import speech.TextToSpeechPlayer

import kotlinx.coroutines.flow.MutableStateFlow

class TTSForegroundService : Service() {

	/**
	 * Sets the shared textToPlayState to STOPPED; onDestroy posts it to the UI thread.
	 */
	private object StopPlaybackAction : () -> Unit {
		override fun invoke() {
			textToPlayState.value = TextToPlayState.STOPPED
		}
	}

	companion object {
		/**
		 * Lives in the companion so observers can read it without the service instance, and holds
		 * COMPLETED until onDestroy posts STOPPED.
		 */
		@JvmField
		val textToPlayState: MutableStateFlow<TextToPlayState> =
			MutableStateFlow(TextToPlayState.COMPLETED)
	}

	var extras: Bundle? = null

	var tts: TextToSpeechPlayer? = null

	/**
	 * Chosen once at construction: PreferredTtsEngine if it reports available, else plain
	 * TtsEngine; if neither does, first throws NoSuchElementException.
	 */
	val engine: TtsEngine = listOf(PreferredTtsEngine(), TtsEngine())
		.first { engine -> engine.isAvailable() }

	var wakeLock: PowerManager.WakeLock? = null

	var audioFocusRequest: AudioFocusRequest? = null

	/**
	 * Created on the first read of value, in buildNotification or at the latest in onDestroy.
	 */
	val mediaSession: Lazy<MediaSessionCompat> = lazy {
		MediaSessionCompat(this, "TTSForegroundService").apply {

			val metaData = MediaMetadataCompat.Builder()
				.apply {
					putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 100)
				}
				.build()

			setMetadata(metaData)

			setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE)

			setPlaybackState(
				PlaybackStateCompat.Builder()
					.apply {
						setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f, 0)

						val actionTitle = resources.getString(R.string.or_text_to_speech_notification_channel)

						addCustomAction(
							PlaybackStateCompat.CustomAction
								.Builder("STOP_TTS", actionTitle, R.drawable.or_tts_stop)
								.build()
						)
					}
					.build()
			)

			// Handler() binds to the Looper of the thread that first reads mediaSession.value, so
			// callbacks run on that thread.
			setCallback(
				MediaSessionCallback(this@TTSForegroundService),
				Handler()
			)

			isActive = true
		}
	}

	val audioFocusListener: TtsAudioFocusListener = TtsAudioFocusListener(this)

	// region [Notification]
	fun createNotificationChannel() {

		// Notification channels exist only from API 26, so older versions skip this.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return
		}

		val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

		val notificationChannelId = resources.getString(R.string.or_text_to_speech_notification_channel)

		val notificationChannel = NotificationChannel(notificationChannelId, notificationChannelId, NotificationManager.IMPORTANCE_LOW)

		if (!notificationManager.notificationChannels.contains(notificationChannel)) {
			notificationManager.createNotificationChannel(notificationChannel)
		}
	}

	// region [Audio]
	fun getAudioManager(): AudioManager = getSystemService(
		AUDIO_SERVICE
	) as AudioManager

	/**
	 * Builds an ongoing notification whose single action sends "STOP" to this service; compact
	 * view shows action index 0, which is that stop action.
	 */
	fun buildNotification(
		title: String?,
		description: String?,
		largeIcon: Bitmap?
	): Notification {

		val mediaSessionToken = mediaSession.value.let { mediaSession ->
			mediaSession.sessionToken
		}

		// MediaStyle has a member apply(), so its setters are chained.
		val style = MediaStyle()
			.setMediaSession(mediaSessionToken)
			.setShowActionsInCompactView(0)

		// media button stop intent; the pending intent is only registered, not attached
		val mediaButtonReceiver = MediaButtonReceiver.getMediaButtonReceiverComponent(this)

		if (mediaButtonReceiver == null) {
			Log.w(
				"MediaButtonReceiver",
				"A unique media button receiver could not be found in the given context, so couldn't build a pending intent."
			)
		} else {
			val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
				.apply {
					this.component = mediaButtonReceiver
					putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP))
					addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
				}

			// The request code is the stop key code. From API 31 every PendingIntent must declare
			// mutability, so FLAG_MUTABLE is set there and no flag before.
			PendingIntent.getBroadcast(
				this,
				KeyEvent.KEYCODE_MEDIA_STOP,
				mediaButtonIntent,
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
			)
		}

		val stopIcon = R.drawable.or_tts_stop

		val stopLabel = resources.getString(R.string.or_text_to_speech_stop)

		val stopIntent = Intent(this, TTSForegroundService::class.java)
			.apply {
				this.action = "STOP"
			}

		val flags = PendingIntent.FLAG_IMMUTABLE

		// An explicit component with request code 1, so delivery runs the "STOP" branch of
		// onStartCommand.
		val stopPendingIntent = PendingIntent.getService(this, 1, stopIntent, flags)

		// On the channel that createNotificationChannel registers.
		val notificationChannelId = resources.getString(R.string.or_text_to_speech_notification_channel)
		// On API 26 and later this id must match a created channel, so createNotificationChannel
		// has to run first.
		val notificationBuilder = NotificationCompat.Builder(this@TTSForegroundService, notificationChannelId).apply {
			//small icon
			setSmallIcon(R.drawable.or_tts_small_icon)
			//content title
			setContentTitle(title)
			//content text
			setContentText(description)
			//larger icon
			setLargeIcon(largeIcon)
			//priority
			priority = NotificationCompat.PRIORITY_DEFAULT
			//visibility
			setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			//on going
			setOngoing(true)
			//auto cancel
			setAutoCancel(false)
			setSilent(true)
			setShowWhen(false)
			//notification category
			setCategory(Notification.CATEGORY_TRANSPORT)
			//stop action
			addAction(stopIcon, stopLabel, stopPendingIntent)
			//media style
			setStyle(style)
		}

		return notificationBuilder.build()
	}

	override fun onBind(intent: Intent?): IBinder? = null

	// region [Service]
	override fun onStartCommand(
		intent: Intent?,
		flags: Int,
		startId: Int
	): Int {

		// A null intent, as when START_STICKY recreates the service, or any other action does
		// nothing.
		when (intent?.action) {

			"START" -> {
				extras = intent?.extras ?: Bundle()

				// Before API 26 focus is requested by stream. Later the AudioFocusRequest is kept
				// in a field because onDestroy needs the same object to abandon it.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					getAudioManager().requestAudioFocus(
						audioFocusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN
					)
				} else {

					val audioAttributes = AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
						.build()

					audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
						.setAudioAttributes(audioAttributes)
						.setOnAudioFocusChangeListener(audioFocusListener)
						.build()

					// Either branch yields the request result, which is also passed to the
					// listener as if it were a focus change; a granted request is 1, the same
					// value as AUDIOFOCUS_GAIN.
					getAudioManager().requestAudioFocus(
						audioFocusRequest!!
					)
				}.also { audioFocusState ->
					audioFocusListener.onAudioFocusChange(audioFocusState)
				}

			}

			"STOP" -> {
				stopSelf()
			}
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY
	}

	override fun onDestroy() {
		super.onDestroy()

		try {
			// The progress listener is removed first so stop() fires no utterance callbacks;
			// shutdown then frees the engine.
			tts?.let { player ->
				player.textToSpeech?.setOnUtteranceProgressListener(null)
				player.textToSpeech?.stop()
				player.textToSpeech?.shutdown()
				player.textToSpeech = null
			}
			tts = null

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				@Suppress("DEPRECATION")
				stopForeground(true)
			} else {
				ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
			}

			// This sits in its own try so a focus failure does not skip releasing the media
			// session and posting STOPPED.
			try {

				// The listener overload covers pre-26 devices and the case where START never
				// stored a request.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || audioFocusRequest == null) {
					getAudioManager().abandonAudioFocus(audioFocusListener)
				} else {
					getAudioManager().abandonAudioFocusRequest(audioFocusRequest!!)
				}

				audioFocusRequest = null

			} catch (exception: Throwable) {
				Log.d(TTSForegroundService::class.java.simpleName, "TTS audio focus could not be abandoned", exception)
			}

			// Reading value here creates the session if no notification was ever built, then
			// releases it.
			mediaSession.value.apply {
				isActive = false
				release()
			}

			runOnUiThread(StopPlaybackAction)
		} catch (exception: Throwable) {
			Log.d(TTSForegroundService::class.java.simpleName, "TTS foreground service could not stop properly", exception)
		} finally {
			// In finally, so the wake lock is cleared even when teardown throws.
			wakeLock?.release()
			wakeLock = null
		}
	}
}
