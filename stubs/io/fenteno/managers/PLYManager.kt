// Stand-in for the purchase SDK's session bookkeeping (not served by any registry): only the
// members the project's SDK files call. It keeps in memory what they hand it.
package io.fenteno.managers

import android.content.Context
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYSubscriptionData

object PLYManager {
    val safeContext: Context? get() = Fenteno.context
    val isInitialized: Boolean get() = Fenteno.context != null
    val storage = PLYStorage()
}

class PLYStorage {
    /** When the user's subscriptions were last fetched (ISO 8601); null makes the next start fetch them again. */
    var lastCallSubscription: String? = null
        private set

    fun setLastCallSubscription(date: String?) {
        lastCallSubscription = date
    }
}

/** The current session's view of the user's subscriptions. */
object PLYSessionManager {
    var activeSubscriptions: List<PLYSubscriptionData> = emptyList()
        private set
    var expiredSubscriptions: List<PLYSubscriptionData> = emptyList()
        private set

    fun updateActiveSubscriptionsStorage(subscriptions: List<PLYSubscriptionData>) {
        activeSubscriptions = subscriptions.toList()
    }

    fun updateExpiredSubscriptionsStorage(subscriptions: List<PLYSubscriptionData>) {
        expiredSubscriptions = subscriptions.toList()
    }
}
