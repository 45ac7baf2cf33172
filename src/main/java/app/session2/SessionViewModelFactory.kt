/*
 * Extends BaseSessionViewModel directly, passing the network API, session storage and storage
 * straight through, and adds no members of its own.
 */
package app.session2

import app.network3.NetworkApi
import app.storage.CompassTracker
import app.storage.Storage
import app.viewmodel.BaseSessionViewModel

class SessionViewModelFactory(
    api: NetworkApi,
    sessionStorage: CompassTracker,
    storage: Storage
) : BaseSessionViewModel(api, sessionStorage, storage)
