/*
 * Holds one zoomable page spread in a RecyclerView and renders it through a RalvaVelView.
 * bindPages gives each bind a random token and shows the overlay. It hands the view its pages, the
 * repository and a listener that hides the overlay on either result, then renders at once or after
 * layout. On a background thread it also asks the repository for the boxes of each page, stopping
 * if a newer bind has replaced the token. After the next layout, setupZoomView gives the view its
 * drag, tap, enrichment and scale listeners.
 */
package app.zalnolix

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RalvaVelVerticalPageBinding
import assets.AssetsRepository
import com.evdarix.onereader.R
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.RalvaVelView
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.runOnUiThread
import zoom.touch.ZoomEdgeTracker
import layout.RenderOnLayout
import reader.boxmodel.BoxModel
import views.ViewFinder
import java.util.UUID
import kotlin.jvm.internal.Ref

class ZoomPageViewHolder(
    view: View,
    val onViewClickListener: () -> Unit,
    val onEnrichmentClicked: (Box) -> Unit,
    val onZoomChanged: (Float) -> Unit,
    val onFailure: (ReaderError) -> Unit,
    val zoomEnabled: Boolean,
    val assetsRepository: AssetsRepository
) : RecyclerView.ViewHolder(view) {

    val binding: RalvaVelVerticalPageBinding

    init {
        // Look up each child view, remembering the id of the first one that is missing
        var missingId = R.id.page_image
        var found: RalvaVelVerticalPageBinding? = null
        val zoomView = ViewFinder.findChildViewById(R.id.page_image, view) as RalvaVelView?
        if (zoomView != null) {
            missingId = R.id.progress_bar
            val progressBar = ViewFinder.findChildViewById(R.id.progress_bar, view) as ProgressBar?
            if (progressBar != null) {
                found = RalvaVelVerticalPageBinding(view as ConstraintLayout, zoomView, progressBar)
            }
        }
        // Example: a layout with page_image but no progress_bar fails with a message naming
        // progress_bar.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Written by each bindPages and read by the background box loop. A mismatch with the loop's
     * own token means the holder has been bound again.
     */
    var renderToken: String = ""

    fun bindPages(pages: List<Page>) {
        val token = UUID.randomUUID().toString()
        renderToken = token
        // The overlay toggle runs with true here and with false from either listener callback
        // below.
        runOnUiThread(OverlayVisibilityToggle(true, this))
        val zoomView = binding.zoomView
        val firstPage = pages.firstOrNull()
        // The view shows at most two pages. A single page leaves secondPage null, and with three
        // or more only the first page is shown, while the box loop below still covers every page.
        val secondPage = if (pages.size == 2) {
            pages[1]
        } else {
            null
        }
        val listener = object : BaseListener<Unit> {
            override fun onFailure(readerError: ReaderError) {
                runOnUiThread(OverlayVisibilityToggle(false, this@ZoomPageViewHolder))
                this@ZoomPageViewHolder.onFailure.invoke(readerError)
            }

            override fun onSuccessListener(result: Unit) {
                runOnUiThread(OverlayVisibilityToggle(false, this@ZoomPageViewHolder))
            }
        }
        zoomView.longPressEnabled = zoomEnabled
        zoomView.assetsRepository = assetsRepository
        zoomView.firstPage = firstPage
        zoomView.secondPage = secondPage
        zoomView.listener = listener
        // Render now when the view is already measured, otherwise once it is laid out
        if (zoomView.width > 0 && zoomView.height > 0) {
            zoomView.refreshScaleAndPages()
        } else if (zoomView.isLaidOut && !zoomView.isLayoutRequested) {
            zoomView.refreshScaleAndPages()
        } else {
            zoomView.addOnLayoutChangeListener(RenderOnLayout(zoomView))
        }
        runOnUiThread {
            binding.zoomView.requestLayout()
        }
        // Every box request of this bind shares one CompletionCounter, IntRef and boxes list, and
        // each BoxRectMapper writes into that same list. An empty pages list makes no request.
        runOnBGThread {
            val onBoxesLoaded = BoxesReadyListener(this)
            val boxes = ArrayList<BoxModel>()
            val sharedState = Ref.IntRef()
            val collector = CompletionCounter(sharedState, boxes, pages, onBoxesLoaded)
            for (page in pages) {
                // Stop when another set of pages has been bound in the meantime
                if (renderToken != token) {
                    break
                }
                val number = page.number
                assetsRepository.getBoxes(
                    number,
                    BoxRectMapper(collector, this, boxes),
                    ErrorLogger(collector)
                )
            }
        }
        // A one-shot listener: it removes itself on the first layout change, so setupZoomView runs
        // once per layout after each bindPages. Every new bind adds another one.
        binding.zoomView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v?.removeOnLayoutChangeListener(this)
                setupZoomView()
            }

        })
    }

    fun setupZoomView() {
        binding.zoomView.apply {
            // The cast needs the zoom view's grandparent to be a RecyclerView, and otherwise it
            // throws ClassCastException.
            setOnViewDragListener(
                ZoomEdgeTracker(
                    this,
                    (parent.parent as RecyclerView)
                )
            )
            setOnViewTapListener {
                onViewClickListener.invoke()
            }
            setOnEnrichmentClicked(this@ZoomPageViewHolder.onEnrichmentClicked)
            transitionName = "oneReaderImageTransition"
            setOnScaleChangeListener {
                // Each scale change posts a new ScaleReporter for this holder one millisecond
                // later instead of reporting inline.
                val scaleReporter = ScaleReporter(this@ZoomPageViewHolder)
                this@ZoomPageViewHolder.binding.zoomView.postDelayed(Runnable(scaleReporter), 1)
            }

            applyZoomState(true)
        }
    }
}
