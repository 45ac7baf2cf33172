/*
 * Shows the page advert: a bitmap with a circular countdown and a close button. onCreateView binds
 * the views by hand. onViewCreated collects the view model's state while the view is started and,
 * unless the view model already holds a countdown, publishes Starting and starts a ValueAnimator
 * whose listeners push InProgress values and finally Closed into that state. StateCollector draws
 * each state, and Error or Closed leave through a back press.
 */
package reader.advert

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.binding.AdvertBinding
import app.view.addPadding
import app.view.applyWindowInsets
import androidx.core.graphics.Insets
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import reader.BaseReaderFragment
import views.ViewFinder

class AdvertFragment : BaseReaderFragment() {
    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Set only once every child view is found, so every use is null-safe.
     */
    private var binding: AdvertBinding? = null
    /**
     * Scoped to this fragment, so the state flow and the countdown outlive a recreated view.
     */
    private val viewModel: AdvertViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_advert, container, false)
        // Bind the child views, remembering the id of the first one that is missing.
        var missingId = R.id.button
        val button = ViewFinder.findChildViewById(R.id.button, view) as AppCompatImageButton?
        if (button != null) {
            missingId = R.id.image
            val image = ViewFinder.findChildViewById(R.id.image, view) as AppCompatImageView?
            if (image != null) {
                missingId = R.id.fragment_advert_linear_layout
                if (ViewFinder.findChildViewById(R.id.fragment_advert_linear_layout, view) as LinearLayout? != null) {
                    missingId = R.id.indicator
                    val indicator = ViewFinder.findChildViewById(R.id.indicator, view) as CircularProgressIndicator?
                    if (indicator != null) {
                        missingId = R.id.remaining
                        val remaining = ViewFinder.findChildViewById(R.id.remaining, view) as AppCompatTextView?
                        if (remaining != null) {
                            val root = view as LinearLayout
                            binding = AdvertBinding(root, button, image, indicator, remaining)
                            return root
                        }
                    }
                }
            }
        }
        // Names the first view not found. For example, a missing image gives the name of
        // R.id.image, because missingId moved there once the button was found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        // Setting the flag makes showAdvertIfNeeded resume at once for this session instead of
        // requesting the product again.
        readerSession?.pageAdRepository?.didPresentPageAd = true
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.applyWindowInsets(InsetsListener())
        if (readerSession == null) {
            // Without a session there is nothing to show, so the advert closes at once.
            dismiss()
        } else {
            binding?.button?.setOnClickListener(ClickListener(this, 0))
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops below STARTED and restarts afterwards; the state flow replays
                // its latest value, so a new view is drawn at the current state.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.state.collect(StateCollector(view))
                }
            }
            // launch returns a non-null Job, so the ?: dismiss() branch runs only when
            // readerSession reads null here.
            readerSession?.let { session ->
                viewModel.viewModelScope.launch {
                    // A countdown kept by the view model from an earlier view carries on as is.
                    if (viewModel.progressHolder != null) return@launch
                    // Shows the advert image and counts its duration down.
                    session.advertBitmap?.let { bitmap ->
                        viewModel.mutableState.update { AdvertState.Starting(bitmap) }
                        // A missing duration counts as 0 seconds, which makes the animator's
                        // duration 0 ms.
                        val total = session.readerSettings.advertDurationInSeconds ?: 0
                        val progress = AdvertProgress(total, viewModel.progressListener)
                        // Stored before the animator starts, so a later view skips this setup and
                        // onCleared can cancel the animator.
                        viewModel.progressHolder = progress
                        // The first frame comes before any animator update; for example, total 10
                        // shows progress 0 and 10 seconds left.
                        viewModel.mutableState.update { AdvertState.InProgress(0, total) }
                        // Values 0 to 100 serve as the indicator's percentage. With a linear
                        // interpolator over total * 1000 ms (10000 ms for 10 seconds), the value
                        // rises by 10 each second.
                        progress.animator = ValueAnimator.ofInt(0, 100).apply {
                            interpolator = LinearInterpolator()
                            duration = total * 1000L
                            addUpdateListener(AdvertProgressUpdater(progress))
                            addListener(AdvertAnimationListener(progress))
                            start()
                        }
                    }
                }
            } ?: dismiss()
        }
    }

    /**
     * Relies on the back press to pop the back-stack entry that added this fragment; when there is
     * no activity it does nothing.
     */
    fun dismiss() = activity?.onBackPressed()

    private inner class InsetsListener : Function1<Insets, Unit> {
        override fun invoke(insets: Insets) {
            binding?.run { root.addPadding(insets.left, insets.right, insets.top, insets.bottom) }
        }
    }

    private inner class StateCollector constructor(private val view: View) :
        FlowCollector<AdvertState?> {
        override suspend fun emit(value: AdvertState?) {
            when (value) {
                is AdvertState.Error -> dismiss()
                is AdvertState.Starting -> binding?.image?.run {
                    // Loads the in-memory bitmap without writing it to Glide's disk cache.
                    Glide.with(context)
                        .asDrawable()
                        .load(value.bitmap)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(this)
                }
                is AdvertState.InProgress -> {
                    binding?.indicator?.setProgressCompat(value.progress, true)
                    // remaining both picks the plural form and fills in the count, so 7 gives the
                    // text for 7 seconds.
                    binding?.remaining?.setText(
                        view.context.resources?.getQuantityString(
                            R.plurals.seconds_generic_size__seconds,
                            value.remaining,
                            value.remaining
                        )
                    )
                }
                is AdvertState.Closed -> dismiss()
                null -> Unit
            }
        }
    }
}
