/*
 * Connects an ad placement to a script module that runs inside a JS engine. createAdLoader first
 * recovers the script asset off the main thread. It then builds a WebView-backed engine, installs
 * the bridge interfaces and evaluates the script, so AdLoaderModule exists before any query runs.
 * Each request method serializes the placement and request settings to JSON, embeds them as
 * escaped single-quoted arguments in an AdLoaderModule call and evaluates that call. The JSON
 * string it gets back is then parsed. The engine is the only state the calls share.
 */
package adloader

import android.content.Context
import app.jsengine.JsEngine
import app.jsengine.JsEscaper
import app.jsengine.JsQuery
import app.jsengine.JsScript
import app.jsengine.WebViewJsEngine
import asset.recoverAsset
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.loader.AdLoaderResult
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import tv.melsadex.sdk.utils.userConsent.TCFVersionAdapter

/**
 * The AdLoader class is responsible for loading any AdLoader result from the js module.
 */
internal class AdLoader(
    private val jsEngine: JsEngine,
    val assetVersion: String
) {
    companion object {

        /**
         * Built once on first use, with TCFVersionAdapter added on top of Moshi's default
         * adapters.
         */
        private val moshi: Moshi by lazy {
            Moshi.Builder()
                .add(TCFVersionAdapter)
                .build()
        }

        /**
         * Moshi's adapter for Any serializes by the value's runtime type, so this one extension
         * turns both settings classes into JSON.
         */
        fun Any?.toJson(): String = moshi.adapter(Any::class.java).toJson(this)

        suspend fun createAdLoader(
            context: Context,
            placementSettings: AdPlacementSettings,
            bridges: Bridges,
            sumoLogger: SumoLogger?
        ): AdLoader? {

            // With no recovered asset the method returns null before any engine exists, so callers
            // get no loader at all.
            val asset = withContext(Dispatchers.IO) {
                recoverAsset(context)
            } ?: return null

            bridges.loggerBridge.performance("p10")
            MelsadexLog.d("AdPlacement","Init - AdLoader asset recovered")

            val jsEngine = WebViewJsEngine(
                context,
                placementSettings.debugModeEnabled,
                sumoLogger
            )

            // Bridges are installed before the script is evaluated, so calls the script makes
            // while loading can find them.
            bridges.setupInterface(jsEngine)
            jsEngine.evaluate(JsScript(asset.script))

            return AdLoader(jsEngine, asset.version)
        }

    }

    suspend fun getPrebidRequestData(
        placementId: Int,
        placementSettings: AdPlacementSettings,
        requestSettings: AdRequestSettings
    ): JSONObject {
        // Each argument is escaped because it sits inside single quotes; a raw quote in the JSON
        // would end the string early and break the script.
        val jsonString = jsEngine.evaluate(
            JsQuery(
                script = "AdLoaderModule.getPrebidRequestData($placementId, '${JsEscaper.escapeJs(placementSettings.toJson())}', '${JsEscaper.escapeJs(requestSettings.toJson())}')"
            )
        )

        // A null engine result throws at the first !!, and a JSON literal null throws at the
        // second. The cast is unchecked, so a wrong value type only fails later, when it is used.
        @Suppress("UNCHECKED_CAST")
        val map =
            AdLoaderResult.moshi.adapter(Map::class.java).nullSafe().fromJson(jsonString!!)!! as Map<String, Any>
        return JSONObject(map)
    }

    suspend fun loadInReadAd(
        bidInfoJson: String,
        placementSettings: AdPlacementSettings,
        requestSettings: AdRequestSettings
    ): AdLoaderResult {
        val resultJson = jsEngine.evaluate(
            JsQuery(
                script = "AdLoaderModule.loadInReadAd('${JsEscaper.escapeJs(bidInfoJson)}', '${JsEscaper.escapeJs(placementSettings.toJson())}', '${JsEscaper.escapeJs(requestSettings.toJson())}')"
            )
        )

        // A null result from the engine throws a NullPointerException here instead of producing a
        // result.
        return AdLoaderResult.a(resultJson!!)
    }

    suspend fun requestInReadAd(
        placementId: Int,
        placementSettings: AdPlacementSettings,
        requestSettings: AdRequestSettings
    ): AdLoaderResult {
        val jsonString = jsEngine.evaluate(
            JsQuery(
                "AdLoaderModule.requestInReadAd($placementId, '${JsEscaper.escapeJs(placementSettings.toJson())}', '${JsEscaper.escapeJs(requestSettings.toJson())}')"
            )
        )
        // Same call shape as getPrebidRequestData, but the reply is wrapped in an AdLoaderResult
        // instead of a JSONObject.
        return AdLoaderResult.a(jsonString!!)
    }

    suspend fun requestNativeAd(
        placementId: Int,
        placementSettings: AdPlacementSettings,
        adRequestSettings: AdRequestSettings
    ): AdLoaderResult {

        val jsonString: String? = jsEngine.evaluate(
            JsQuery(
                script = "AdLoaderModule.requestNativeAd($placementId, '${JsEscaper.escapeJs(placementSettings.toJson())}', '${JsEscaper.escapeJs(adRequestSettings.toJson())}')"
            )
        )

        // As with the other requests, a null engine result throws here.
        return AdLoaderResult.a(jsonString!!)
    }
}
