/*
 * Renders one audio entry as a title line plus a play/pause button and a queue button, and routes
 * taps to SharedPlayerViewModel. setAudio binds the entry; until it is called, queue updates are
 * ignored and the play button has no click listener. While the view is attached to a window, a
 * main-thread scope collects the view model's player state and queue. Each state or queue emission
 * rewrites the title text, the icons and the queue button for the bound audio.
 */
package midezo.midezo.iaudio.ui

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import midezo.midezo.iaudio.IAudio
import midezo.midezo.iaudio.R
import midezo.midezo.iaudio.core.entities.IAudioEntity
import midezo.midezo.iaudio.databinding.IaudioAudioPlayerViewBinding
import midezo.midezo.iaudio.utils.TimeUtils

class AudioPlayerView : ConstraintLayout {
    private lateinit var binding: IaudioAudioPlayerViewBinding

    /**
     * Built on first access, so every AudioPlayerView instance constructs its own
     * SharedPlayerViewModel() rather than receiving one.
     */
    private val viewModel: SharedPlayerViewModel by lazy { SharedPlayerViewModel() }

    constructor(context: Context) : super(context) {
        initView(null, DEFAULT_MODE)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, DEFAULT_MODE)
    }

    /**
     * The third constructor hands defStyleAttr to initView, where it becomes the default style
     * attribute for attribute lookup; the other two pass DEFAULT_MODE (0).
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs, defStyleAttr)
    }

    /**
     * Stays null until setAudio; the id comparisons below then never match, so every player state
     * shows the idle title.
     */
    private var audio: IAudioEntity? = null
    private var durationText: String? = null
    /**
     * The three title fields may be null; each use falls back to a string resource, and setAudio
     * overwrites idleTitle with the audio's playLabel.
     */
    private var idleTitle: String? = null
    private var playingTitle: String? = null
    private var pausedTitle: String? = null

    companion object {
        private const val DEFAULT_MODE = 0
    }

    private fun initView(attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflation happens before the null-attrs early return, so the binding exists for every
        // constructor.
        binding = IaudioAudioPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Only try to get attributes if attrs is not null
        if (attrs == null) return

        // The TypedArray must be recycled once the three strings are read, which is done at the
        // end of this method.
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.AudioPlayerView, defStyleAttr, 0)

        idleTitle =
            attributes.getString(R.styleable.AudioPlayerView_idle_title)

        playingTitle =
            attributes.getString(R.styleable.AudioPlayerView_playing_title)

        pausedTitle =
            attributes.getString(R.styleable.AudioPlayerView_paused_title)

        attributes.recycle()
    }

    /**
     * A fresh scope is created on each attach and cancelled on detach, so collectors live only
     * while the view is in a window.
     */
    private var coroutineScope: CoroutineScope? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set up state collection
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        this.coroutineScope = coroutineScope

        coroutineScope.launch {
            viewModel.playerState.collect { state ->
                onPlayerStateUpdate(state)
            }
        }

        coroutineScope.launch {
            viewModel.listeningQueue.collect { queue ->
                onQueueUpdate(queue)
            }
        }

        coroutineScope.launch {
            viewModel.currentAudio.collect { currentAudio ->
                // Current audio updates are collected but not used here
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the scope stops all three collectors; onAttachedToWindow creates a new scope
        // if the view is attached again.
        coroutineScope?.cancel()
        coroutineScope = null
        super.onDetachedFromWindow()
    }

    private fun onPlayerStateUpdate(state: PlayerState) {
        IAudio.logger.debug("AudioPlayerView: onPlayerStateUpdate: $state")
        // Any state that is not Active, or an Active state for a different audio id, falls back to
        // the idle title and play icon.
        when (val s = state) {
            is PlayerState.Active -> {
                if (s.iAudio.id == audio?.id) {
                    // Flags are checked in order, so isLoading wins over the others; if no flag is
                    // set, the view is left unchanged.
                    when {
                        s.isLoading -> showIdleState()
                        s.isIdle -> {
                            // The duration suffix appears only in the idle form; the playing and
                            // paused titles are plain strings without it.
                            binding.iaudioAudioPlayerTitle.text =
                                buildTitle(idleTitle ?: context.getString(R.string.iaudio_player_play),
                                    durationText ?: "")
                            updatePlayPauseIcon(true, true)
                        }
                        s.isPlaying -> {
                            binding.iaudioAudioPlayerTitle.text =
                                playingTitle ?: context.getString(R.string.iaudio_player_playing)
                            updatePlayPauseIcon(false, true)
                        }
                        s.isPaused -> {
                            binding.iaudioAudioPlayerTitle.text =
                                pausedTitle ?: context.getString(R.string.iaudio_player_pause)
                            updatePlayPauseIcon(true, true)
                        }
                        s.isStopped -> {
                            resetToIdle()
                        }
                    }
                } else {
                    resetToIdle()
                }
            }
            else -> {
                resetToIdle()
            }
        }
    }

    /**
     * showIdleState and resetToIdle produce the same title and a play icon that stays enabled.
     */
    private fun showIdleState() {
        binding.iaudioAudioPlayerTitle.text = buildTitle(idleTitle ?: context.getString(R.string.iaudio_player_play), durationText ?: "")
        updatePlayPauseIcon(true, true)
    }

    /**
     * The button is enabled in every call made in this class, since each caller passes true.
     */
    private fun updatePlayPauseIcon(isPlayIcon: Boolean, enabled: Boolean) {
        if (isPlayIcon) {
            binding.iaudioAudioPlayerPlayPauseIcon.root.setImageResource(R.drawable.ic_iaudio_play)
        } else {
            binding.iaudioAudioPlayerPlayPauseIcon.root.setImageResource(R.drawable.ic_iaudio_pause)
        }
        binding.iaudioAudioPlayerPlayPauseIcon.root.isEnabled = enabled
    }

    private fun resetToIdle() {
        binding.iaudioAudioPlayerTitle.text =
            buildTitle(idleTitle ?: context.getString(R.string.iaudio_player_play), durationText ?: "")
        updatePlayPauseIcon(true, true)
    }

    /**
     * Must be called for the view to react: it stores the audio, rebuilds the idle title and wires
     * the play button.
     */
    fun setAudio(audio: IAudioEntity) {
        this.audio = audio
        durationText = TimeUtils.timeInSToString(audio.durationInS, false)
        // Replaces any idle_title read from XML attributes, even if playLabel is null, in which
        // case the string resource is used.
        idleTitle = audio.playLabel

        binding.iaudioAudioPlayerPlayPauseButton.setOnClickListener {
            onPlayButtonClick(audio)
        }

        showIdleState()

        // Applies the queue's current value right away, so the queue button is correct before the
        // next emission; audio is already set, so onQueueUpdate does not return early.
        onQueueUpdate(viewModel.listeningQueue.value)
    }

    private fun onPlayButtonClick(audio: IAudioEntity) {
        // Uses == on the entity, while state and queue matching elsewhere compare ids.
        if (viewModel.currentAudio.value == audio) {
            viewModel.togglePlayer()
        } else {
            viewModel.playAudio(audio)
        }
    }

    /**
     * For example, title "Play" with an empty playTime yields just "Play"; with playTime "X" it
     * yields "Play - X", and only "X" gets the TextAppearanceSpan.
     */
    private fun buildTitle(title: String, playTime: String): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(title)
        if (playTime.isNotEmpty()) {
            stringBuilder.append(" - ")
            val timeBuilder = SpannableString(playTime).apply {
                setSpan(
                    TextAppearanceSpan(context, R.style.IAudio_FloatingPlayer_Title), 0, length, 0
                )
            }
            stringBuilder.append(timeBuilder)
        }

        return stringBuilder
    }

    /**
     * Chooses the icon, background and description from whether the bound audio's id is in the
     * queue; both branches attach the same click action.
     */
    private fun onQueueUpdate(queue: List<IAudioEntity>) {
        if (audio == null) return
        if (queue.map { it.id }.contains(audio?.id)) {
            binding.iaudioAudioPlayerAddToPlaylistButton.setImageResource(R.drawable.ic_iaudio_listening_queue)
            binding.iaudioAudioPlayerAddToPlaylistButton.setBackgroundResource(R.drawable.iaudio_audio_player_playing_background)
            binding.iaudioAudioPlayerAddToPlaylistButton.contentDescription =
                context.getString(R.string.iaudio_go_to_playlist)
            binding.iaudioAudioPlayerAddToPlaylistButton.setOnClickListener {
                addCurrentToEndOfQueue()
            }
        } else {
            binding.iaudioAudioPlayerAddToPlaylistButton.setImageResource(R.drawable.ic_iaudio_queue_add)
            binding.iaudioAudioPlayerAddToPlaylistButton.setBackgroundResource(R.drawable.iaudio_audio_player_background)
            binding.iaudioAudioPlayerAddToPlaylistButton.contentDescription =
                context.getString(R.string.iaudio_add_to_playlist)
            binding.iaudioAudioPlayerAddToPlaylistButton.setOnClickListener {
                addCurrentToEndOfQueue()
            }
        }
    }

    /**
     * The !! holds because this listener is only attached after onQueueUpdate passes its
     * audio-null check.
     */
    private fun addCurrentToEndOfQueue() {
        viewModel.addEndOfQueue(audio!!)
    }
}
