// Stand-in for the purchase SDK's deep-link handling (not served by any registry): only the
// members this app calls.
package io.fenteno.ext

import android.net.Uri

class PLYDeepLink(val uri: Uri)

class PLYPresentation(val id: String?, val placementId: String?)

object PLYDeeplinkManager {
    /** Deep links held until the app is ready to open them, with the presentation each opens. */
    val pending = linkedMapOf<PLYDeepLink, PLYPresentation>()

    @JvmStatic
    fun a(deeplink: PLYDeepLink, presentation: PLYPresentation) {
        pending[deeplink] = presentation
    }
}
