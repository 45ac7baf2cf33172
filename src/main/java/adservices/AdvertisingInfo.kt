package adservices

/** The advertising id that a provider's service gives, and whether the user limits ad tracking. */
data class AdvertisingInfo(
    val provider: String,
    val adId: String?,
    val isLimitTrackingEnabled: Boolean
)
