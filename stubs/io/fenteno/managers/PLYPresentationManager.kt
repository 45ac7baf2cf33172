// Stand-in for the purchase SDK's presentation bookkeeping (not served by any registry): it keeps
// the last paywall built, with the handler that hears its result.
package io.fenteno.managers

import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.ext.PLYResultHandler

class PLYLoadedPresentation(val properties: PLYPresentationProperties, val resultHandler: PLYResultHandler?)

object PLYPresentationManager {
    var propertiesLoaded: PLYLoadedPresentation? = null
}
