/*
 * Builds the end-screen overlay for the ad video: a full-size layout with a close label, a replay
 * button and an optional call-to-action button and image, with click listeners on the layout, the
 * replay button and the CTA image. The overlay starts hidden, and each setProgress call posts a
 * hideView whenever the view is not GONE. hide() takes the current frame from the FrameSource,
 * blurs it with RenderScript and then, on the main thread, sets it as the CTA area's background.
 */
package ad.renderer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import bindings.EndscreenBinding
import app.htmlreader.ClickListener
import app.audio.holders.ActionClickListener
import app.progress.ProgressControl
import threading.launchOnMainThread
import tv.melsadex.sdk.core.model.VideoAsset
import views.ViewFinder
import views.hideView
import views.invalidateView
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class EndscreenView(
    context: Context,
    val frameSource: FrameSourceAdapter,
    val settings: VideoAsset.Settings.EndscreenSettings,
    timeline: FixedTimeline
) : FrameLayout(context, null, 0), ProgressControl {

    companion object {
        const val DEFAULT_STATE = 0
    }

    val binding: EndscreenBinding
    val playerBitmap: FrameSource
        get() = frameSource

    init {
        // Inflated with attachToRoot false and then added by hand, so view is the layout root
        // rather than this FrameLayout.
        val view = LayoutInflater.from(context).inflate(2131624484, this, false)
        addView(view)
        // Fails fast with the resource name of any required child the layout lacks; the Guideline
        // is only checked, never stored.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val ctaButton = ViewFinder.findChildViewById(2131428964, view) as TextView? ?: missingView(2131428964)
        val ctaImage = ViewFinder.findChildViewById(2131428965, view) as ImageView? ?: missingView(2131428965)
        val replay = ViewFinder.findChildViewById(2131428966, view) as ImageView? ?: missingView(2131428966)
        val close = ViewFinder.findChildViewById(2131428967, view) as TextView? ?: missingView(2131428967)
        ViewFinder.findChildViewById(2131428968, view) as Guideline? ?: missingView(2131428968)
        val cta = ViewFinder.findChildViewById(2131428989, view) ?: missingView(2131428989)
        val layout = view as ConstraintLayout
        binding = EndscreenBinding(layout, ctaButton, ctaImage, replay, close, cta)
        // Starts hidden until something else makes it visible.
        hideView(this)
        layout.setOnClickListener(EndscreenClickListener())
        // The CTA image and button are hidden when settings.b or its own b is null; otherwise the
        // button shows that text and the image gets a click handler and an icon.
        val ctaSettings = settings.b
        if (ctaSettings?.b == null) {
            hideView(ctaImage)
            hideView(ctaButton)
        } else {
            ctaButton.text = ctaSettings.b
            ctaImage.apply {
                setOnClickListener(ClickListener(timeline, 2))
                // Picks the icon by the CTA type string; an unknown type falls back to the same
                // icon as learnMore.
                setImageResource(
                    when (ctaSettings.a) {
                        "learnMore" -> 2131231537
                        "download" -> 2131231535
                        "shopNow" -> 2131231541
                        "contactUs" -> 2131231534
                        "signUp" -> 2131231544
                        "bookNow" -> 2131231532
                        "replay" -> 2131231539
                        else -> 2131231537
                    }
                )
            }
        }
        close.text = settings.a
        replay.setOnClickListener(ActionClickListener(1, timeline, this))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Any progress value hides the end screen; the visibility check only skips posting when it is
     * already GONE.
     */
    override fun setProgress(progress: Long) {
        if (visibility != View.GONE) {
            launchOnMainThread { hideView(this) }
        }
    }

    /**
     * Implemented by FrameSourceAdapter; a null bitmap means no frame is available, and hide()
     * then skips the blur.
     */
    internal interface FrameSource {
        // bitmap le fram actuel
        val bitmap: Bitmap?
    }

    /**
     * With no bitmap from the frame source no background is set, but the main-thread block still
     * invalidates the view.
     */
    override fun hide() {
        val context = getContext()
        val source = frameSource.bitmap
        // Blurs the current video frame to use it as the end screen background
        val blurredBitmap: Bitmap? = if (source != null) {
            val inputBitmap = Bitmap.createScaledBitmap(
                source,
                (source.width * 1.0f).roundToInt(),
                (source.height * 1.0f).roundToInt(),
                false
            )
            val outputBitmap = Bitmap.createBitmap(inputBitmap)
            // A radius of 20 is inside the 0 to 25 range ScriptIntrinsicBlur accepts; the result
            // is copied back into outputBitmap after forEach runs.
            val rs = RenderScript.create(context)
            with(ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))) {
                val allocationSource = Allocation.createFromBitmap(rs, inputBitmap)
                val allocationBlurred = Allocation.createFromBitmap(rs, outputBitmap)
                setRadius(20f)
                setInput(allocationSource)
                forEach(allocationBlurred)
                allocationBlurred.copyTo(outputBitmap)
            }
            outputBitmap
        } else {
            null
        }
        // View changes are posted to the main thread, and invalidation happens whether or not a
        // blurred frame was produced.
        launchOnMainThread {
            invalidateView(this)
            if (blurredBitmap != null) {
                binding.cta.apply {
                    background = BitmapDrawable(context.resources, blurredBitmap)
                    // The CTA area takes the bitmap's pixel height, and requestLayout makes the
                    // new height take effect.
                    layoutParams.height = blurredBitmap.height
                    requestLayout()
                }
            }
        }
    }
}
