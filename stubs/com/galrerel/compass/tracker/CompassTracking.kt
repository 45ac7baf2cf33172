// Stand-in for the page-analytics SDK (not served by any registry): only the members this app
// calls. Pages are recorded in memory while the user consents; nothing is sent to a host.
package com.galrerel.compass.tracker

import android.content.Context
import com.galrerel.compass.core.model.compass.UserType

class CompassTracking private constructor(val accountId: String) {
    var userConsent = false
        private set
    var userType = UserType.Anonymous
        private set
    val trackedPages = mutableListOf<String>()

    fun setUserConsent(consent: Boolean) {
        userConsent = consent
    }

    fun setUserType(type: UserType) {
        userType = type
    }

    fun trackNewPage(url: String) {
        if (userConsent) trackedPages += url
    }

    companion object {
        private var instance: CompassTracking? = null

        @JvmStatic
        fun initialize(context: Context, accountId: String) {
            instance = CompassTracking(accountId)
        }

        @JvmStatic
        fun getInstance(): CompassTracking = checkNotNull(instance) { "CompassTracking.initialize must be called first" }
    }
}
