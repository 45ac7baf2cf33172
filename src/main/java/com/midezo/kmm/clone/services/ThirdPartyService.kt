package com.midezo.kmm.clone.services

/**
 * A partner service that the profile screen lists: its kind, the page it opens and whether only
 * subscribers may use it.
 */
data class ThirdPartyService(val type: Type, val url: String, val requiresSubscription: Boolean) {
    enum class Type { GAMES, CONTEST_GAMES, OBITUARY, GUIDE }
}
