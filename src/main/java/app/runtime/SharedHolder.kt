/*
 * A process-wide mutable slot for one SharedService; it stays null until something assigns it.
 */
package app.runtime

import app.shared.SharedService

object SharedHolder {
  var sharedInstance: SharedService? = null
}
