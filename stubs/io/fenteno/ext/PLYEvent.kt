// Stand-in for the purchase SDK's events (not served by any registry): only the members this app reads.
package io.fenteno.ext

data class PLYEventProperties(
    val selectedPlan: String? = null,
    val displayedPresentation: String? = null,
    val placementId: String? = null,
    val campaignId: String? = null,
    val audienceId: String? = null,
    val abTestId: String? = null,
    val abTestVariantId: String? = null,
    val internalPresentationId: String? = null,
    val internalPlacementId: String? = null,
    val internalCampaignId: String? = null,
    val internalAudienceId: String? = null,
    val internalAbTestId: String? = null,
    val internalAbTestVariantId: String? = null,
)

sealed class PLYEvent(val name: String, val properties: PLYEventProperties = PLYEventProperties()) {
    class AppInstalled : PLYEvent("APP_INSTALLED")
    class AppStarted : PLYEvent("APP_STARTED")
    class AppConfigured : PLYEvent("APP_CONFIGURED")
    class AppUpdated : PLYEvent("APP_UPDATED")
    class LoginTapped(properties: PLYEventProperties) : PLYEvent("LOGIN_TAPPED", properties)
    class PresentationViewed(properties: PLYEventProperties) : PLYEvent("PRESENTATION_VIEWED", properties)
    class PresentationSelected(properties: PLYEventProperties) : PLYEvent("PRESENTATION_SELECTED", properties)
    class PresentationClosed(properties: PLYEventProperties) : PLYEvent("PRESENTATION_CLOSED", properties)
    class PurchaseTapped(properties: PLYEventProperties) : PLYEvent("PURCHASE_TAPPED", properties)
    class InAppPurchased(properties: PLYEventProperties) : PLYEvent("IN_APP_PURCHASED", properties)
}
