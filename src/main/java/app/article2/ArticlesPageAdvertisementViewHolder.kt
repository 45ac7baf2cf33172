/*
 * Shows a full-page advertisement image in a zoomable view. rebind stores the model and calls
 * refresh, which builds a new ZoomView from scratch, attaches tap, drag, scale and click
 * listeners, loads the image with Glide and replaces the frame's layout-change listener.
 * createLayoutParams computes the image's margins, and applyZoomLayout reapplies them, animating
 * only when sync is true. bind does nothing with the model, so content appears only after rebind.
 * unbind removes the image view.
 */
package app.article2

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FrameLayoutPairBinding
import app.util.Utils
import app.util.toPixels
import app.view.OneShotAttachListener
import app.view.ViewSpacingUtils
import com.bumptech.glide.Glide
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.zoom.view.ZoomView
import zoom.touch.ZoomEdgeTracker

class ArticlesPageAdvertisementViewHolder(
    
    val recyclerView: RecyclerView,
    view: View,

) : AdvertViewHolder(view) {

    /**
     * Read by the image listener after a load; it stays null until an
     * ArticlesPageAdvertisementModel is rebound, and until then refresh returns early.
     */
    var currentModel: ArticlesPageAdvertisementModel? = null
    /**
     * Kept so refresh can remove the previous listener before adding a new one; without it, every
     * refresh would add another listener.
     */
    private var advertisementLayoutListener: View.OnLayoutChangeListener? = null
    /**
     * Both halves of the binding are the same root FrameLayout, so frameLayout and
     * secondFrameLayout refer to one view.
     */
    val binding = run {
        val layout = view as FrameLayout
        FrameLayoutPairBinding(layout, layout)
                .also {
                    // Keep the system bar insets on the root so the layout params can offset the image
                    ViewSpacingUtils.setOnApplyWindowInsets(layout) { insets
                        ->
                        it.frameLayout.setTag(R.id.top_inset, insets.top)
                        it.frameLayout.setTag(R.id.bottom_inset, insets.bottom)
                    }
                    // Insets are requested right away only when the layout is already attached.
                    if (layout.isAttachedToWindow) {
                        layout.requestApplyInsets()
                    } else {
                        layout.addOnAttachStateChangeListener(
                                OneShotAttachListener(null)
                        )
                    }
                }
    }

    override fun bind(model: AlertModel) {
        val element = model as AdvertElement
    }

    override fun rebind(model: AlertModel) {
        val element = model as AdvertElement
        if (element is ArticlesPageAdvertisementModel) {
            currentModel = element
            refresh()
        }
    }

    override fun refresh() {
        val model = currentModel ?: return
        val binding = this.binding
        
        // Clearing the old views first leaves exactly one ZoomView after each refresh; the
        // transition is dropped so the swap does not animate.
        binding.secondFrameLayout.removeAllViews()
        binding.secondFrameLayout.layoutTransition = null
        
        val isNavVisible = model.isNavVisible?.invoke() == true
        val params = createLayoutParams(isNavVisible)
        
        val view = binding.secondFrameLayout
        val zoomView = ZoomView(
                                context = view.context
                        )
                        .also {
                            // The view starts empty at scale 1, which AdvertisementClickListener
                            // requires before a tap toggles navigation.
                            it.setImageBitmap(null)
                            it.layoutParams = params
                            it.isZoomable = true
                            it.scale = 1f
                            it.setOnViewTapListener(DispatchHolder(this, model, it))
                            it.setOnViewDragListener(ZoomEdgeTracker(
                                it, 
                                recyclerView
                            ))
                            it.setOnScaleChangeListener(ActionEvent(
                                this, 
                                model, 
                                it
                            ))
                        }
        
        // The container's click listener acts only while the image is at scale 1.
        view.setOnClickListener(
                AdvertisementClickListener(this, model, zoomView)
        )
        
        view.addView(zoomView)
        
        val isNavVisible1 = model.isNavVisible?.invoke()
        val navVisible = isNavVisible1 == true
        // Applied without animation, since the view is new.
        applyZoomLayout(zoomView, navVisible, sync = false)
        
        val image = model.image
        val frameLayout = binding.frameLayout
        
        Glide.with(zoomView)
                .load(image)
                .listener(AdvertisementImageListener(owner = this))
                .let {
                    val context = frameLayout.context
                    // Tablets use fitCenter, which can scale a small image up to fill the view;
                    // other devices use centerInside, which only scales images down.
                    val scaleType = if (context != null && Utils.isTablet(context)) {
                        ImageView.ScaleType.FIT_CENTER
                    } else {
                        ImageView.ScaleType.CENTER_INSIDE
                    }
                    when (scaleType) {
                        ImageView.ScaleType.FIT_CENTER -> it.fitCenter()
                        else -> it.centerInside()
                    }
                }
                .into(zoomView)
        
        // Removes the listener from the previous refresh so layout changes are not handled by a
        // listener bound to an old ZoomView.
        advertisementLayoutListener?.let { frameLayout.removeOnLayoutChangeListener(it) }
        val layoutListener = AdvertisementLayoutListener(this, model, zoomView)
        advertisementLayoutListener = layoutListener
        frameLayout.addOnLayoutChangeListener(layoutListener)
    }
    
    /**
     * On a non-tablet this always returns full-size params with no margins. On a tablet, zero
     * margins are used when navigation is visible; otherwise each margin is the stored inset plus
     * a fixed toPixels amount, and a missing tag counts as 0. For example, a top inset of 72 px
     * with toPixels(68) returning 136 gives a top margin of 208.
     */
    fun createLayoutParams(isNavVisible: Boolean): FrameLayout.LayoutParams {
        val frameLayout = binding.frameLayout
        val context = frameLayout.context
        return when {
            context != null && Utils.isTablet(context) -> FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).also {
                when {
                    isNavVisible != true -> it.setMargins(
                            0,
                            (frameLayout.getTag(R.id.top_inset) as Int? ?: 0) +
                                    toPixels(68),
                            0,
                            (frameLayout.getTag(R.id.bottom_inset) as Int? ?: 0) +
                                    toPixels(60)
                    )
                    else -> it.setMargins(
                            0, 
                            0,
                            0,
                            0
                    )
                }
            }
            else -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * With sync, this installs a one-off LayoutTransition on the container that animates the
     * CHANGING caused by the new params and removes itself when a transition ends. Otherwise it
     * clears any transition, so the change is immediate. The params are assigned last, after the
     * transition is in place, so the change can animate.
     */
    fun applyZoomLayout(
            zoomView: ZoomView, isNavVisible: Boolean, sync: Boolean
    ) {
        val binding = this.binding
        when {
            sync -> {
                val secondFrameLayout = binding.secondFrameLayout
                secondFrameLayout.layoutTransition = LayoutTransition()
                secondFrameLayout.layoutTransition?.enableTransitionType(
                        LayoutTransition.CHANGING
                )
                secondFrameLayout.layoutTransition?.addTransitionListener(
                        object : LayoutTransition.TransitionListener {

                            override fun startTransition(
                                    transition: LayoutTransition?,
                                    container: ViewGroup?,
                                    view: View?,
                                    transitionType: Int
                            ) = Unit

                            override fun endTransition(
                                    transition: LayoutTransition?,
                                    container: ViewGroup?,
                                    view: View?,
                                    transitionType: Int
                            ) {
                                // Removing the transition here keeps later layout changes, such as
                                // a refresh, from animating.
                                binding.secondFrameLayout.layoutTransition = null
                            }
                        }
                )
                zoomView.animate()
            }
            else -> binding.secondFrameLayout.layoutTransition = null
        }
        zoomView.layoutParams = createLayoutParams(isNavVisible)
    }

    override fun unbind() {
        // currentModel is kept, so a later refresh can rebuild from it.
        binding.secondFrameLayout.removeAllViews()
        binding.secondFrameLayout.layoutTransition = null
    }
}
