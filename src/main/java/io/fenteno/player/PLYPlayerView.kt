/*
 * Wraps a media3 PlayerView around its own ExoPlayer to play one video, looping or not, without
 * visible controls. The ExoPlayer is built once per view with a PlayerBandwidthMeter seeded with
 * bitrate estimates per network type, and pause, play and release pass straight to it. setup must
 * run before playback: it loads the URL, picks the resize mode, attaches the player and suppresses
 * the controller. onMeasure keeps the view within optional minimum and maximum sizes held in
 * private fields.
 */
package io.fenteno.player

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import io.fenteno.views.presentation.interfaces.PLYPlayerInterface
import upstream.PlayerBandwidthMeter

class PLYPlayerView(context: Context): PlayerView(context), PLYPlayerInterface {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // Initial bitrate estimates by network type
    private val bandwidthMeter = PlayerBandwidthMeter(context.applicationContext, hashMapOf(
        C.NETWORK_TYPE_UNKNOWN to 1_000_000L,
        C.NETWORK_TYPE_WIFI to C.TIME_UNSET,
        C.NETWORK_TYPE_2G to C.TIME_UNSET,
        C.NETWORK_TYPE_3G to C.TIME_UNSET,
        C.NETWORK_TYPE_4G to C.TIME_UNSET,
        C.NETWORK_TYPE_5G_SA to C.TIME_UNSET,
        C.NETWORK_TYPE_5G_NSA to C.TIME_UNSET,
        C.NETWORK_TYPE_ETHERNET to C.TIME_UNSET
    ))

    /**
     * The builder receives the bandwidth meter before build(), so the player is created with this
     * meter instead of its default one.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .apply { this.setBandwidthMeter(bandwidthMeter) }
        .build()

    /**
     * A bound of zero (DEFAULT_VALUE) or less is ignored, because onMeasure applies a bound only
     * when it is positive.
     */
    private var componentMaxWidth = DEFAULT_VALUE
    private var componentMinWidth = DEFAULT_VALUE

    private var componentMaxHeight = DEFAULT_VALUE
    private var componentMinHeight = DEFAULT_VALUE

    /**
     * Hides the controller as soon as it turns visible, backing up useController = false and the 1
     * ms show timeout set in setup.
     */
    private val controllerVisibilityListener = PlayerView.ControllerVisibilityListener { visibility ->
        if (visibility == View.VISIBLE) {
            hideController()
        }
    }

    override fun onDetachedFromWindow() {
        // The cast picks which setControllerVisibilityListener overload receives null, so the
        // listener is dropped before the view leaves the window.
        this.setControllerVisibilityListener(null as PlayerView.ControllerVisibilityListener?)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = widthMeasureSpec
        // The maximum only shrinks the spec and keeps the parent's mode: with 1000 px offered and
        // componentMaxWidth 800, the spec becomes 800.
        if (componentMaxWidth > DEFAULT_VALUE && componentMaxWidth < MeasureSpec.getSize(
                widthMeasureSpec
            )
        ) {
            width = MeasureSpec.makeMeasureSpec(
                componentMaxWidth,
                MeasureSpec.getMode(widthMeasureSpec)
            )
        }

        // The minimum is checked against the already capped width, so it wins over a smaller
        // maximum: max 800 and min 900 give 900.
        if (componentMinWidth > DEFAULT_VALUE && componentMinWidth > MeasureSpec.getSize(
                width
            )
        ) {
            width = MeasureSpec.makeMeasureSpec(
                componentMinWidth,
                MeasureSpec.getMode(widthMeasureSpec)
            )
        }

        var height = heightMeasureSpec
        if (componentMaxHeight > DEFAULT_VALUE && componentMaxHeight < MeasureSpec.getSize(
                heightMeasureSpec
            )
        ) {
            height = MeasureSpec.makeMeasureSpec(
                componentMaxHeight,
                MeasureSpec.getMode(heightMeasureSpec)
            )
        }
        if (componentMinHeight > DEFAULT_VALUE && componentMinHeight > MeasureSpec.getSize(
                height
            )
        ) {
            height = MeasureSpec.makeMeasureSpec(
                componentMinHeight,
                MeasureSpec.getMode(heightMeasureSpec)
            )
        }
        super.onMeasure(width, height)
    }

    override fun pause() {
        exoPlayer.pause()
    }

    override fun play() {
        exoPlayer.play()
    }

    override fun release() {
        exoPlayer.release()
    }

    override fun setup(url: String, contentMode: String, isMuted: Boolean, repeat: Boolean) {
        exoPlayer.apply {
            // Sets up player
            setMediaItem(MediaItem.fromUri(Uri.parse(url)))
            // Set before prepare(), so playback starts as soon as preparation finishes, without a
            // later play() call.
            playWhenReady = true
            volume = if(isMuted) 0f else 1f
            repeatMode = if(repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            prepare()
        }

        // Sets up resizeMode
        resizeMode = when (contentMode) {
            "fit" -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            "fill" -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            else -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        player = exoPlayer
        useController = false
        controllerAutoShow = false
        controllerShowTimeoutMs = 1
        setControllerVisibilityListener(
            controllerVisibilityListener
        )
    }
}
