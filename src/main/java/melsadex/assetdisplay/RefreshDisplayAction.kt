/*
 * Exposes refreshDisplay as a no-argument function for callers that take a Function0.
 */
package melsadex.assetdisplay

import kotlin.jvm.functions.Function0

class RefreshDisplayAction(
  private val tracker: AssetDisplayTracker
) : Function0<Unit> {

  override fun invoke() {
    tracker.refreshDisplay()
  }
}
