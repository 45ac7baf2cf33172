/*
 * Shows one audio item as a bar with a cover image, a title line, a play button and a queue
 * toggle, all inflated from a layout in the constructor. setAudio stores the item, formats its
 * duration into the title and wires both click handlers. Three collectors, each given this view,
 * run on the main dispatcher under one parent job. The constructor and every attach start that
 * job, and a detach cancels it. The title line shows either the idle title with the duration or a
 * playing or paused label, depending on the player state.
 */
package fr.torrolix.midezo.clone.iaudio.ui

import fr.torrolix.midezo.clone.R

import app.ui.binding.MultiViewBinding
import playerbinding.PlayButtonBinding

import views.ViewFinder

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import audio2.CurrentAudioCollector
import audio2.PlayerStateCollector
import audio2.QueueCollector

import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioPlayerView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Resolved on first use, so the shared instance is fetched only when a click, a queue check or
     * a playback toggle reads it.
     */
    internal val viewModel: SharedPlayerViewModel by lazy { SharedPlayerViewModel.getInstance() }

    private lateinit var binding: MultiViewBinding

    /**
     * Set from the XML attributes or by setAudio; while null, the default title string is shown.
     */
    private var title: String ?= null
    private var subtitle: String? = null
    /**
     * description is shown as the paused label and subtitle as the playing label; both come only
     * from XML attributes.
     */
    private var description: String? = null
    private var durationText: String? = null
    private var audio: IAudioEntity? = null

    /**
     * Parent job of the three collectors; it is non-null from a start until the next detach.
     */
    private var collectorsJob: Job? = null

    init {
        // Inflated with attachToRoot false and then added explicitly, so view is the inflated root
        // and not this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.multi_view, this, false)
        addView(view)

        // Each required child is looked up by id, and a missing one fails construction with the
        // resource name in the message.
        val coverImage = ViewFinder.findChildViewById(R.id.cover_image, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cover_image))
        val layout = ViewFinder.findChildViewById(R.id.layout, view) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout))
        val playButton = ViewFinder.findChildViewById(R.id.play_button, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.play_button))
        val playButtonBinding = PlayButtonBinding(playButton as ImageView)
        val titleView = ViewFinder.findChildViewById(R.id.title, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))

        // Later code reads view as the queue button ImageView, view1 as the play click target,
        // view2 as the title TextView and tag as the PlayButtonBinding.
        binding = MultiViewBinding(
            view as ConstraintLayout,
            coverImage,
            layout,
            playButtonBinding,
            titleView,
            1
        )

        // Start collecting player state, queue, and current audio
        startCollectors()

        // Attributes are read by index: 0 is the title, 1 the description and 2 the subtitle. The
        // typed array is recycled once read.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.AudioPlayerView, 0, 0)
            title = a.getString(0)
            subtitle = a.getString(2)
            description = a.getString(1)
            a.recycle()
        }

    }

    private fun startCollectors() {
        // The constructor and onAttachedToWindow both call this, so a second call while the first
        // job is active does nothing and no collector runs twice.
        if (collectorsJob?.isActive == true) return
        collectorsJob = CoroutineScope(Dispatchers.Main).launch {
            // Child launches run the collectors concurrently, and cancelling the parent job
            // cancels all three.
            launch { PlayerStateCollector(this@AudioPlayerView).collect() }
            launch { QueueCollector(this@AudioPlayerView).collect() }
            launch { CurrentAudioCollector(this@AudioPlayerView).collect() }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCollectors()
    }

    override fun onDetachedFromWindow() {
        // Clearing the reference after cancelling lets the next attach start fresh collectors.
        collectorsJob?.cancel()
        collectorsJob = null
        super.onDetachedFromWindow()
    }

    /**
     * Example: title Intro with subtitle " 03:05" gives "Intro -  03:05" with two spaces, and the
     * label appearance is applied to the duration part only. An empty subtitle leaves just the
     * title.
     */
    fun buildTitleWithSubtitle(title: String, subtitle: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        // Add main title
        builder.append(title)

        if (subtitle.isNotEmpty()) {
            builder.append(" - ") // Add separator

            // Add subtitle with its own text appearance
            val smallSubtitle = SpannableString(subtitle)
            smallSubtitle.setSpan(
                TextAppearanceSpan(this.context, R.style.TextAppearance_IAudio_Label),
                0,
                smallSubtitle.length,
                0
            )
            builder.append(smallSubtitle)
        }

        return builder
    }

    /**
     * Falls back to the default title and an empty duration. It then passes true to
     * setPlayButtonState, which shows the play icon and enables the button.
     */
    private fun updateTitleText() {
        val title = title ?: context.getString(R.string.audioplayer_default_title)
        val durationText = durationText ?: ""
        val finalTitle = buildTitleWithSubtitle(title, durationText)

        (binding.view2 as TextView).text = finalTitle
        setPlayButtonState(true, isActive = true)
    }

    /**
     * Does nothing until setAudio has run. Queue membership is matched by id: a match shows the
     * cancel icon and removes the item on click, otherwise the add icon appends it.
     */
    internal fun updateFavoriteButton(queueList: List<IAudioEntity>) {
        if (audio == null) return
        val queue = queueList.map { it.id }

        if (queue.contains(audio?.id)) {
            (binding.view as ImageView).setImageResource(R.drawable.ic_audio_header_cancel_button)
            (binding.view as ImageView).setBackgroundResource(R.drawable.round_transparent)
            val contentDescriptionText =
                context.getString(R.string.audioplayer_removeFromQueue_button)
            (binding.view as ImageView).contentDescription = contentDescriptionText
            (binding.view as ImageView).setOnClickListener {
                // this.audio is read at click time, so after a later setAudio the click acts on
                // the newer item.
                viewModel.removeFromListeningQueue(this.audio!!)
            }
        } else {
            (binding.view as ImageView).setImageResource(R.drawable.ic_audio_header_add_button)
            (binding.view as ImageView).setBackgroundResource(R.drawable.round_transparent2)
            val newContentDescription =
                context.getString(R.string.audioplayer_addToQueue_button)
            (binding.view as ImageView).contentDescription = newContentDescription
            (binding.view as ImageView).setOnClickListener {
                viewModel.insertAtEndOfQueueIndex(this.audio!!)
            }
        }
    }

    /**
     * isEnabled only picks the icon: true shows play and false shows pause. isActive alone sets
     * the button's enabled flag.
     */
    fun setPlayButtonState(isEnabled: Boolean, isActive: Boolean) {
        if (isEnabled) {
            (binding.tag as PlayButtonBinding).playButton.setImageResource(R.drawable.ic_audio_play)
        } else {
            (binding.tag as PlayButtonBinding).playButton.setImageResource(R.drawable.ic_audio_pause)
        }
        (binding.tag as PlayButtonBinding).playButton.isEnabled = isActive
    }

    /**
     * Same steps as updateTitleText; onPlayerStateUpdate calls it for every state that is not
     * about this view's audio.
     */
    fun refreshTitleText() {
        val title = title ?: context.getString(R.string.audioplayer_default_title)
        val durationText = durationText ?: ""
        val finalTitle = buildTitleWithSubtitle(title, durationText)

        (binding.view2 as TextView).text = finalTitle
        setPlayButtonState(true, isActive = true)
    }

    /**
     * Only the shared player's audio with this view's id shows its state here: playing shows the
     * playing title and the pause icon, paused the paused title and the play icon; anything else
     * is the idle title.
     */
    internal fun onPlayerStateUpdate(state: UiState) {
        val playing = state as? UiState.Playing
        if (playing == null || playing.audio.id != audio?.id) return refreshTitleText()
        (binding.view2 as TextView).text = if (playing.isPlaying) {
            subtitle ?: context.getString(R.string.iaudio_player_playing)
        } else {
            description ?: context.getString(R.string.iaudio_player_pause)
        }
        setPlayButtonState(!playing.isPlaying, isActive = true)
    }

    /**
     * The shared current audio is compared by equality with the item. For the same item, playback
     * toggles between pause and play, and nothing happens if the player is null. A different item
     * is passed to playAudio.
     */
    private fun togglePlayback(view: AudioPlayerView, currentAudio: IAudioEntity) {
        if (view.viewModel.currentAudioFlow.value == currentAudio) {
            if (view.viewModel.player?.isPlaying == true) {
                view.viewModel.player?.pause()
            } else {
                view.viewModel.player?.play()
            }
        } else {
            view.viewModel.playAudio(currentAudio)
        }
    }

    internal fun setAudio(audio: IAudioEntity) :Unit{
        this.audio = audio
        // Leading space, then minutes:seconds
        val duration = audio.durationInS
        // Example: 185 seconds gives minutes 3 and seconds 5, formatted as " 03:05". Minutes are
        // padded to two digits but not capped, so 3600 seconds gives " 60:00".
        val minutes = duration / 60
        val seconds = duration % 60
        this@AudioPlayerView.durationText = String.format("%c%02d:%02d", ' ', minutes, seconds)
        this@AudioPlayerView.title = audio.playLabel

        // Each call sets a new listener that captures this argument, which replaces the listener
        // from any earlier call.
        binding.view1.setOnClickListener {
            togglePlayback(this@AudioPlayerView, audio)
        }
        updateTitleText()
        // Sets the queue button from the queue's current value right away, so it doesn't wait for
        // the next queue update.
        updateFavoriteButton(viewModel.queue.value)
    }
}
