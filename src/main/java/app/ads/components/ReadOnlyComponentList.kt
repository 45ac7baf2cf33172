/*
 * Exposes an ArrayList of asset components only through the List interface.
 */
package app.ads.components

import tv.melsadex.sdk.core.components.AssetComponent

class ReadOnlyComponentList(val items: ArrayList<AssetComponent>) : List<AssetComponent> by items
