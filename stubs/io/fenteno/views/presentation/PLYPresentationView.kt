// Stand-in for the purchase SDK's paywall view (not served by any registry): no presentation is
// served here, so the view stays empty and never loads.
package io.fenteno.views.presentation

import android.content.Context
import android.widget.FrameLayout
import io.fenteno.ext.PLYPresentationDisplayMode
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.PLYResultHandler

class PLYPresentationView(
    context: Context,
    val properties: PLYPresentationProperties,
    val displayMode: PLYPresentationDisplayMode,
    val resultHandler: PLYResultHandler?,
) : FrameLayout(context) {
    val isLoaded: Boolean get() = childCount > 0
}
