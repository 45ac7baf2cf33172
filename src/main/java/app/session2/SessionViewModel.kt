/*
 * Session view model built on BaseSessionViewModel with the same three dependencies, adding only a
 * public mutable count that starts at zero.
 */
package app.session2

import app.network3.NetworkApi
import app.storage.CompassTracker
import app.storage.Storage
import app.viewmodel.BaseSessionViewModel

class SessionViewModel(
    private val api: NetworkApi,
    val sessionStorage: CompassTracker,
    val storage: Storage
) : BaseSessionViewModel(api, sessionStorage, storage) {
    var count = 0
}
