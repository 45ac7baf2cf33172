/*
 * Constructing a placement starts three background tasks at once: client initialization,
 * advertising ID setup and ad loader creation. Subclasses call awaitAdLoader, which suspends until
 * the ID and loader jobs finish and then returns the loader or throws. Client initialization is
 * not awaited by anything here.
 */
package adloader

import advertising.AdvertisingIds
import android.content.Context
import app.util5.CoroutineContexts
import client.ClientInit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

internal abstract class AdPlacement(
    val context: Context,
    val placementSettings: AdPlacementSettings,
    val bridges: Bridges,
    val sumoLogger: SumoLogger?
) {
    /**
     * Set only inside adLoaderJob and read only after that job is joined. It stays null when the
     * asset cannot be recovered.
     */
    private var adLoader: AdLoader? = null

    // Jobs initializing the advertising ids and the ad loader
    private val advertisingIdsJob: Job
    private val adLoaderJob: Job

    init {
        // No Job is kept for this launch, so awaitAdLoader does not wait for it.
        CoroutineScope(CoroutineContexts.unconfinedContext).launch { ClientInit.initialize(context, sumoLogger) }

        MelsadexLog.d("AdPlacement","Init advertising ids and adLoader...")
        val scope: CoroutineScope = CoroutineScope(context = CoroutineContexts.ioContext)
        advertisingIdsJob =
            scope.launch { AdvertisingIds.initialize(context); MelsadexLog.d("AdPlacement","Init - Advertising ids OK") }

        adLoaderJob = scope.launch {
            // The asset version is handed to the logger. It is null when loader creation returned
            // null.
            adLoader = AdLoader.createAdLoader(context, placementSettings, bridges, sumoLogger).also {
                sumoLogger?.d = it?.assetVersion
            }

            bridges.loggerBridge.performance("p11")
            MelsadexLog.d("AdPlacement","Init - AdLoader OK")
        }
    }

    suspend fun awaitAdLoader(): AdLoader {
        // join returns however a job completes, so a loader that failed to build shows up only as
        // the null check below.
        joinAll(advertisingIdsJob, adLoaderJob)
        return adLoader ?: throw RuntimeException("Failed to instantiate adLoader")
    }
}
