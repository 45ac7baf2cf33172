// Stand-in for the recommendation-widget SDK (not served by any registry): only the members this
// app calls. Registration keeps the partner key; no recommendation is ever fetched.
package com.fentario.OBSDK

import android.content.Context

object Outbrain {
    var partnerKey: String? = null
        private set
    var appContext: Context? = null
        private set

    @JvmStatic
    fun register(context: Context, partnerKey: String) {
        require(partnerKey.isNotBlank()) { "An Outbrain partner key is required" }
        this.partnerKey = partnerKey
        appContext = context.applicationContext
    }
}
