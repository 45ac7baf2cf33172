/*
 * Hosts a presentation view inside a fragment. The factory methods store a
 * PLYPresentationProperties parcelable and the display mode's enum name in the arguments bundle.
 * onViewCreated reads them back and builds the view through the context's presentationView
 * extension, with this fragment's close handler put in place of the caller's. It then adds the
 * view to the content frame. isLoaded stays false until that view exists.
 */
package io.fenteno.views.presentation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import io.fenteno.R
import io.fenteno.ext.PLYPresentationDisplayMode
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.Fenteno.presentationView
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.views.parseColor

class PLYPresentationFragment : Fragment() {

    companion object {

        /**
         * The display mode is stored by its enum name, so onViewCreated can restore it with
         * valueOf.
         */
        fun newInstance(
            presentationId: String?,
            placementId: String?,
            productId: String?,
            planId: String?,
            displayMode: PLYPresentationDisplayMode
        ) = PLYPresentationFragment().apply {
            arguments = bundleOf(
                "properties" to PLYPresentationProperties(
                    placementId,
                    presentationId,
                    productId,
                    planId
                ),
                "displayMode" to displayMode.name
            )
        }

        fun newInstance(properties: PLYPresentationProperties,
                        displayMode: PLYPresentationDisplayMode): PLYPresentationFragment {
            val fragment = PLYPresentationFragment()
            fragment.arguments = bundleOf(
                "properties" to properties,
                "displayMode" to displayMode.name
            )

            return fragment
        }
    }

    private lateinit var properties: PLYPresentationProperties
    private lateinit var content: FrameLayout
    private var paywallView: PLYPresentationView? = null
    /**
     * Reports false both before onViewCreated and when presentationView returned null.
     */
    val isLoaded: Boolean get() = paywallView?.isLoaded ?: false

    // Uses the caller's close handler if any, otherwise pops the back stack or falls back to the activity
    private val onClose: () -> Unit = {
        content.removeAllViews()
        properties.onClose?.invoke()
            ?: if (isAdded &&
                (parentFragment?.childFragmentManager?.backStackEntryCount
                    ?: 0) > 0
            ) {
                parentFragment?.childFragmentManager?.popBackStack()
            } else {
                if (isAdded &&
                    parentFragmentManager.backStackEntryCount > 0
                ) {
                    // popBackStackImmediate returns false when nothing was popped, and then the
                    // activity's back press is used instead.
                    if (!parentFragmentManager.popBackStackImmediate()) {
                        activity?.onBackPressed()
                    } else Unit
                } else {
                    activity?.onBackPressed()
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the home (up) item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ply_fragment_template, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button pops the parent manager directly, without running the close handler or the
        // caller's onClose.
        if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ensure we are masking all touch events under the paywall
        view.setOnClickListener { }

        content = view.requireViewById<FrameLayout>(R.id.content)
        arguments?.getString("backgroundColor")?.let {
            content.setBackgroundColor(it.parseColor(Color.WHITE))
        }
        // Pads the bottom by the system window inset so the presentation sits above the navigation
        // bar. With clipToPadding off, children can still draw into that padding, and the insets
        // are returned unconsumed.
        content.setOnApplyWindowInsetsListener { _, insets ->
            @Suppress("DEPRECATION")
            content.setPaddingRelative(
                0,
                0,
                0,
                insets.systemWindowInsetBottom
            )
            content.clipToPadding = false

            insets
        }
        // Without a properties parcelable the method returns here, leaving properties unset and
        // adding no view.
        val plyProperties =
            (arguments?.getParcelable<PLYPresentationProperties>(
                "properties"
            ) ?: return).also {
                properties = it
            }

        // A missing display mode falls back to "DEFAULT", but an unrecognised name makes valueOf
        // throw IllegalArgumentException.
        val displayMode = PLYPresentationDisplayMode.valueOf(arguments?.getString("displayMode") ?: "DEFAULT")
        // Both branches pass a copy whose onClose is this fragment's handler, which in turn still
        // calls the caller's original onClose. DEFAULT simply leaves displayMode to the
        // extension's default.
        paywallView = if (displayMode == PLYPresentationDisplayMode.DEFAULT) {
            requireContext().presentationView(properties = plyProperties.copy(
                onClose = onClose
            ),
            resultHandler = PLYPresentationManager.propertiesLoaded?.resultHandler
            )
        } else {
            requireContext().presentationView(properties = plyProperties.copy(
                onClose = onClose
            ),
            displayMode = displayMode,
            resultHandler = PLYPresentationManager.propertiesLoaded?.resultHandler
            )
        }

        // A null view is reported as a failed load through onLoaded(false), and nothing is added
        // to content.
        if (paywallView == null) {
            properties.onLoaded?.invoke(false)
        }
        paywallView?.let { content.addView(it) }
    }
}
