/*
 * Suspending call that loads the "adcore.min.js" asset key under assetName through AssetLoader.
 */
package asset

import android.content.Context

class GetJsAdCoreCoroutine(val context: Context, val assetName: String) {


    suspend operator fun invoke() = AssetLoader.load(
        context,
        assetName = assetName,
        assetKey = "adcore.min.js"
    )
}
