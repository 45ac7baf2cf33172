/*
 * Shows a full-screen tutorial as a horizontal RecyclerView that snaps one page at a time, with a
 * button whose text switches between skip and end as the user pages. The view model is taken from
 * the activity's ViewModelStore, so it outlives this fragment, and each emission of its items
 * LiveData builds a new adapter. On phones the fragment forces portrait while it is started and
 * restores the earlier orientation when it is destroyed. Window insets cap the card size so that
 * it fits inside the system bars, and markTutorialDisplayed records in shared preferences that the
 * tutorial was shown.
 */
package app.tutorial

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tutorial.viewmodel.TutorialViewModel
import app.tutorial.viewmodel.TutorialViewModelFactory
import app.ui.binding.ImageTextBinding
import views.ViewFinder
import contexts.isTablet
import contexts.sharedPreferences
import app.view.addMargins
import app.view.setOnApplyWindowInsets
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import reader.BaseReaderFragment
import reader.view.PageIndicatorDecoration
import ui.listeners.ClickHandler

class TutorialFragment : BaseReaderFragment() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Stays null when readerSession is null; then nothing is observed and the list stays empty.
     */
    var viewModel: TutorialViewModel? = null
    var binding: ImageTextBinding? = null
    var savedOrientation: Int? = null

    /**
     * Lazy so that context is read only on first use, after attach. The same instance is reused
     * across view recreations and is also read by TutorialScrollListener.
     */
    val layoutManager = lazy {
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
    val snapHelper = PagerSnapHelper()

    /**
     * Assigned only when the items emit. TutorialScrollListener reads it, which works because that
     * listener is added after the assignment in the same callback.
     */
    lateinit var adapter: TutorialAdapter

    fun markTutorialDisplayed() {
        requireContext().sharedPreferences.edit {
            putBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readerSession?.let { session ->
            viewModel = ViewModelProvider(
                requireActivity().viewModelStore,
                TutorialViewModelFactory(session)
            )[TutorialViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tutorial, container, false)
        // As in the adapter, id tracks the last lookup so that the exception below names the
        // missing view.
        var id = R.id.image_view
        val image = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
        if (image != null) {
            id = R.id.view
            val cardView = ViewFinder.findChildViewById(id, view) as CardView?
            if (cardView != null) {
                id = R.id.text_view
                val textView = ViewFinder.findChildViewById(id, view) as TextView?
                if (textView != null) {
                    id = R.id.extra_view
                    val extraView = ViewFinder.findChildViewById(id, view) as RecyclerView?
                    if (extraView != null) {
                        val layout = view as ConstraintLayout
                        binding = ImageTextBinding(layout,
                                image, cardView, textView, extraView, NO_FLAGS
                        )
                        return layout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onStart() {
        super.onStart()
        if (!requireContext().isTablet) {
            // The elvis keeps the first saved value, so a second onStart does not record the
            // forced portrait as the orientation to restore.
            savedOrientation = savedOrientation ?: requireActivity().requestedOrientation
            requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Detaches the lazy layout manager from the old RecyclerView, because a LayoutManager can
     * belong to only one RecyclerView, and the same instance is attached to the next view that is
     * created.
     */
    override fun onDestroyView() {
        (binding?.extraView as RecyclerView?)?.layoutManager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Restores only when onStart saved a value, which never happens on tablets.
        savedOrientation?.let {
            requireActivity().requestedOrientation = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnApplyWindowInsets { insets ->
            binding?.let { binding ->
                (binding.imageView as AppCompatImageView).addMargins(left = insets.left, top = insets.top)

                val cardView = binding.view as CardView
                val constraintLayoutParams = cardView.layoutParams as ConstraintLayout.LayoutParams
                val rootLayout = binding.rootLayout
                // In landscape the available width and height are swapped
                val (maxWidth, maxImageHeight) = if (rootLayout.width > rootLayout.height) {
                    (rootLayout.height - insets.top - insets.bottom) to (rootLayout.width - insets.left - insets.right)
                } else {
                    (rootLayout.width - insets.left - insets.right) to (rootLayout.height - insets.top - insets.bottom)
                }

                // A cap is set only when the declared size exceeds the space inside the insets.
                // For example, with a root 1080 wide and no side insets, a card width of 1200 is
                // capped at 1080, while match_parent (-1) or 0 never exceeds the limit and gets no
                // cap.
                if (constraintLayoutParams.width > maxWidth) {
                    constraintLayoutParams.matchConstraintMaxWidth = maxWidth
                }

                if (constraintLayoutParams.height > maxImageHeight) {
                    constraintLayoutParams.matchConstraintMaxHeight = maxImageHeight
                }
                // Reassigning the params makes the card request a new layout that uses the caps.
                cardView.layoutParams = constraintLayoutParams
            }
        }

        binding?.run {
            (imageView as AppCompatImageView).setOnClickListener(ClickHandler(this@TutorialFragment, 3))
            textView.setOnClickListener(ClickHandler(this@TutorialFragment, 3))

            viewModel?.items?.observe(viewLifecycleOwner, Observer {
                // Each emission builds a new adapter that holds the emitted list.
                adapter = TutorialAdapter().apply { items = it }

                binding?.run {
                    with(extraView as RecyclerView) {
                        this.adapter = this@TutorialFragment.adapter
                        // The PagerSnapHelper makes a fling settle on exactly one page.
                        snapHelper.attachToRecyclerView(this)
                        layoutManager = this@TutorialFragment.layoutManager.value
                        val decoration = PageIndicatorDecoration().apply {
                            bottomOffset = this@TutorialFragment.requireContext().resources.getDimension(R.dimen.text_small)
                            activeColor = ContextCompat.getColor(this@TutorialFragment.requireContext(), R.color.tertiary)
                            inactiveColor = ContextCompat.getColor(this@TutorialFragment.requireContext(), R.color.tertiary_light)
                        }
                        addItemDecoration(decoration)
                        addOnScrollListener(TutorialScrollListener(this@TutorialFragment))
                    }
                }
            })
        }
    }
}
