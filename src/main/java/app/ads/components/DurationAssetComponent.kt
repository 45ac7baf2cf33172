/*
 * An asset component that also exposes the basic asset's d value as duration.
 */
package app.ads.components

import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.core.model.BasicAsset

class DurationAssetComponent(basicAsset: BasicAsset, adCore: AdCore) : AssetComponent(basicAsset, adCore) {
    val duration = basicAsset.d
}
