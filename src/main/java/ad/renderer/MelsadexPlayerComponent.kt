/*
 * Plays a VideoAsset as an ad through a DynamicExoPlayer and exposes play, pause, mute, unmute and
 * reset to the PlayerBridge. Construction reads the asset settings to decide whether a progress
 * bar, a sound button and an end screen exist, registers the ones present as progress controls,
 * and posts player creation to the main thread. On attach, bindView places or reuses the player's
 * TextureView inside the MediaView and connects its surface, and the optional overlays are then
 * re-added above it. Each control call posts an action for the player to the main thread.
 */
package ad.renderer

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads.components.VisibilityCountdownListener
import app.ui3.ClickHandler
import logging.Loggers
import app.imageloader.DiskCacheProvider
import player.DynamicExoPlayer
import player.MediaInfo
import player.PauseAction
import app.progress.ProgressBarView
import player.ResetAction
import app.progress.ToggleImageButton
import player.VolumeAction
import threading.launchOnMainThread
import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.model.VideoAsset
import tv.melsadex.sdk.engine.bridges.PlayerBridge
import tv.melsadex.sdk.renderer.MediaView
import tv.melsadex.sdk.utils.ViewUtils
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.videoplayer.MelsadexTextureView

internal class MelsadexPlayerComponent(
    asset: VideoAsset,
    adCoreInput: AdCore,
    context: Context,
    loggers: Loggers
) : AdComponent(asset, adCoreInput, context, loggers), PlayerBridge.PlayerControl {

    /**
     * Each overlay is null when the asset settings turn it off; exoPlayer is always created.
     */
    val soundButton: ToggleImageButton?
    val progressView: ProgressBarView?
    val endscreenView: EndscreenView?
    val exoPlayer: DynamicExoPlayer

    init {
        val settings = asset.f
        progressView = if (settings.b) ProgressBarView(context) else null
        val soundSettings = settings.a
        soundButton = if (soundSettings.a) {
            ToggleImageButton(context, null, 0).apply {
                // Starts hidden and GONE; the VisibilityCountdownListener registered below gets
                // the button together with the countdown value from the sound settings.
                hidden = true
                tag = "MelsadexPlayerSoundButton"
                // A 32dp square pinned to the bottom-end corner, with 8dp padding on each side.
                layoutParams = FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 32),
                    ViewUtils.dpToPx(context, 32),
                    Gravity.END or Gravity.BOTTOM
                )
                ViewUtils.dpToPx(context, 8).let { padding ->
                    setPadding(padding, padding, padding, padding)
                }
                setImageResource(2131231542)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setBackgroundResource(2131231527)
                visibility = View.GONE
                setColorFilter(Color.WHITE)
            }
        } else null
        // The component itself is the player's listener, which pause() relies on to reach adCore.
        exoPlayer = DynamicExoPlayer().apply {
            this.context = context
            this.mediaInfo = MediaInfo().apply {
                url = asset.c
                mimeType = asset.d
            }
            listener = this@MelsadexPlayerComponent
            this.textureViewEnabled = true
        }
        // PlayerSetupAction action 0 reads this component's exoPlayer context and mediaInfo, so
        // the player has to be configured before this is posted.
        launchOnMainThread(PlayerSetupAction(this, 0))
        // The end screen exists only when settings.c is set, and its frame source reads frames
        // from this component's player.
        endscreenView = settings.c?.let { endscreenSettings ->
            EndscreenView(
                context = context,
                frameSource = FrameSourceAdapter(exoPlayer),
                settings = endscreenSettings,
                timeline = FixedTimeline(adCoreInput)
            )
        }
        // Registration order is sound button, progress bar, end screen; the sound button gets its
        // click handler only when it exists.
        soundSettings.b.let { countdown ->
            if (soundButton != null) {
                components.add(VisibilityCountdownListener(soundButton, countdown))
            }
            if (progressView != null) {
                components.add(progressView)
            }
            if (endscreenView != null) {
                components.add(endscreenView)
            }
            soundButton?.setOnClickListener(ClickHandler(this, 2))
        }
    }

    /**
     * Each overlay is first detached from any earlier parent, since a View can have only one, and
     * is added after super.attachView so it comes later in child order than the video views
     * bindView adds.
     */
    override fun attachView(adView: MediaView) {
        super.attachView(adView)
        progressView?.let { (it.parent as? ViewGroup)?.removeView(it); adView.addView(it) }
        soundButton?.let { (it.parent as? ViewGroup)?.removeView(it); adView.addView(it) }
        endscreenView?.let { (it.parent as? ViewGroup)?.removeView(it); adView.addView(it) }
    }

    override fun prepare() {
        exoPlayer.prepare()
    }

    /**
     * Three cases for the TextureView: one with the known ID already inside adView is reused;
     * otherwise the player's earlier TextureView is moved in; otherwise a new one is inflated.
     */
    override fun bindView(adView: MediaView) {
        val player = exoPlayer
        MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: removeTextureView")
        // Before the old TextureView leaves its parent, that parent's layout width is pinned to
        // its current width.
        val group = player.textureView?.parent as? ViewGroup
        if (group != null) {
            group.layoutParams.width = group.width
            group.removeView(player.textureView)
        }
        player.context = context
        // The player receives adView's touch events.
        adView.setOnTouchListener(player)
        val existingView = adView.findViewById<MelsadexTextureView>(2131428991)
        if (existingView == null) {
            if (player.textureView != null) {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: Restoring last TextureView")
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER
                adView.addView(player.textureView, params)
                // adView then wraps its content width around the restored TextureView.
                adView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: Creating a TextureView")
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                if (inflater != null) {
                    val rootView: View? = inflater.inflate(2131624483, adView, false)
                    adView.addView(rootView)
                    if (rootView == null) {
                        throw NullPointerException("rootView")
                    }
                    player.textureView = rootView as MelsadexTextureView
                    // A MediaView not yet laid out has height 0, so the new TextureView gets a
                    // 250dp minimum height.
                    if (adView.height == 0) {
                        player.textureView?.minimumHeight = ViewUtils.dpToPx(context, 250)
                    }
                    (player.textureView?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                }
            }
            adView.requestLayout()
        } else {
            MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: Retrieve TextureView from view")
            player.textureView = existingView
        }
        // A live SurfaceTexture is attached at once; if there is none but the player kept one and
        // canReuseSurface is true, that saved texture is put back on the view; otherwise
        // requestNewAttach is set.
        val textureView = player.textureView
        if (textureView != null) {
            (textureView.parent as ViewGroup).setBackgroundColor(Color.BLACK)
            textureView.surfaceTextureListener = player
            val surfaceTexture = textureView.surfaceTexture
            if (surfaceTexture != null) {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: Surface available : attachSurface")
                player.surfaceTexture = surfaceTexture
                player.attachSurface(surfaceTexture)
            } else if (player.surfaceTexture != null && player.canReuseSurface) {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: Surface not available : set surface to TextureView")
                val savedTexture = player.surfaceTexture
                if (savedTexture != null) {
                    textureView.setSurfaceTexture(savedTexture)
                    // With a player instance present, z() is called and the saved surface is
                    // attached again only while exo.d.A.e is 1 or less.
                    val exo = player.player
                    if (exo != null) {
                        exo.z()
                        if (exo.d.A.e <= 1) {
                            player.attachSurface(savedTexture)
                        }
                    }
                }
            } else {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "attach: mRequestNewAttach")
                player.requestNewAttach = true
            }
            // A ratio of 0 is skipped, so the view's ratio is set only once the player has a
            // non-zero value.
            val ratio = player.videoRatio
            if (ratio != 0.0f) {
                player.textureView?.setVideoWidthHeightRatio(ratio)
            }
            // Autoplay posts the same DiskCacheProvider action that play() uses.
            if (player.autoPlay) {
                MelsadexLog.d("MelsadexDynamicExoPlayer", "AutoPlay after attach called")
                launchOnMainThread(DiskCacheProvider(player, 1))
            }
        }
        // Registers adView with adCore.l only when that is non-null, passing null as the second
        // argument.
        adCore.l?.registerAdView(adView, null)
    }

    /**
     * Volume 0 mutes; unmute posts volume 1 through the same action type.
     */
    override fun mute() {
        launchOnMainThread(VolumeAction(exoPlayer, 0f))
    }

    /**
     * Clearing autoPlay first stops a later bindView from restarting playback, and the core is
     * told before the pause is posted.
     */
    override fun pause() {
        with(exoPlayer) {
            autoPlay = false
            listener?.let { it.adCore.h.c(AdCore.c("notifyPlayerPaused()")) }
        }
        launchOnMainThread(PauseAction(exoPlayer))
    }

    /**
     * Starts playback directly only while the player is unprepared, then sets autoPlay so a later
     * bindView also resumes it.
     */
    override fun play() {
        with(exoPlayer) {
            if (!prepared) startPlayback()
            autoPlay = true
            launchOnMainThread(DiskCacheProvider(exoPlayer, 1))
        }
    }

    override fun reset() {
        launchOnMainThread(ResetAction(exoPlayer, 0))
    }

    override fun unmute() {
        launchOnMainThread(VolumeAction(exoPlayer, 1f))
    }

}
