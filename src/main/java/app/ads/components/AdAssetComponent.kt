/*
 * Wraps an AssetData and CoreContext as an AssetComponent, adding nothing.
 */
package app.ads.components

import app.ads.model.AssetData
import app.inread.core.CoreContext
import tv.melsadex.sdk.core.components.AssetComponent

class AdAssetComponent(asset: AssetData, adCore: CoreContext) : AssetComponent(asset, adCore)
