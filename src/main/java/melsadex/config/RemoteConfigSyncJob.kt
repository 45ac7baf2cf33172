/*
 * Runs as a suspend job on an ExecutionScope that downloads a remote config over HTTP and saves it
 * as JSON in private shared preferences. It first stores the shared HTTP client in ConfigHolder
 * and builds a request to a fixed URL. The response body is parsed with Config.parse and then
 * written back with Config.toJson before it is saved.
 */
package melsadex.config

import android.content.Context
import android.text.TextUtils
import network.HttpClientHolder
import scope.ExecutionScope
import state.ConfigHolder
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.remoteConfig.model.Config

/**
 * Downloads the remote config and stores it in the shared preferences.
 */
class RemoteConfigSyncJob(val context: Context?) : suspend (ExecutionScope) -> Unit {
    override suspend fun invoke(scope: ExecutionScope) {
        ConfigHolder.client = HttpClientHolder.client()
        val requestBuilder = HttpClientHolder.requestBuilder()
        // Without a request builder or a client, the job ends quietly and nothing is stored.
        if (requestBuilder == null || ConfigHolder.client == null) return
        // Fetch the latest config
        val request = requestBuilder.url(REMOTE_CONFIG_URL).build()
        val call = ConfigHolder.client?.newCall(request)
        try {
            val response = call?.execute()
            // On a failed HTTP status, the body is closed and the job returns, leaving any config
            // saved earlier untouched.
            if (response != null && !response.isSuccessful) {
                response.body.close()
                return
            }
            val responseBody = response?.body
            val jsonString = responseBody?.source?.string()
            val context = this.context
            // An empty or null body skips parsing and saving. A null context still parses but
            // stores nothing.
            if (!TextUtils.isEmpty(jsonString)) {
                val remoteConfig = Config.parse(jsonString!!)
                if (context != null) {
                    context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit()
                        .putString(PREFERENCES_CONFIG_KEY, Config.toJson(remoteConfig))
                        .apply()
                }
            }
            responseBody?.close()
        } catch (e: Exception) {
            // Any exception, including a parse failure, is only logged as a warning and not
            // rethrown.
            MelsadexLog.w(TAG, "Could not load remote config: $e  at $REMOTE_CONFIG_URL")
        }
    }

    companion object {
        private const val TAG = "ConfigManager"
        private const val PREFERENCES_FILE_NAME = "MelsadexConfigFile"
        private const val PREFERENCES_CONFIG_KEY = "Config"
        private const val REMOTE_CONFIG_URL = "https://cdn.melsadex.tv/media/sdk/1.0.3/remote_config_v5.json"
    }
}
