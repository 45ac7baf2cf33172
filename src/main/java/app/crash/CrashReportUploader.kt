/*
 * Uploads stored crash reports on a background thread. execute takes a CrashFileStore as its first
 * parameter, and doInBackground reads each file in its directory, re-serialises it, posts it to
 * crashReporter.collectorUrl and deletes it when sent or unreadable. The number of files handled
 * goes to onPostExecute on the main thread, which, when nonzero, resets counters on the
 * CrashReporter in reporterContext and a shared-preferences value.
 */
package app.crash

import app.callbacks.ReporterArgs
import app.io.ReaderUtils
import app.network.HttpClientHolder
import app.network.http.OkHttpRequest
import app.storage.CrashFileStore
import android.content.Context
import android.os.AsyncTask
import java.io.File
import java.io.FileReader
import okhttp3.RequestBody
import tv.melsadex.sdk.utils.logger.MelsadexLog

internal class CrashReportUploader(
    private val crashReporter: CrashReporter,
    private val reporterContext: ReporterArgs
) :
    AsyncTask<Any, Any, Any>() {
    private val reportFactory = HttpClientHolder()

    /**
     * The !! makes construction throw a NullPointerException when the holder returns no client.
     */
    private val client = reportFactory.getClient()!!

    override fun doInBackground(vararg params: Any?): Any {
        val data = params[0] as CrashFileStore
        var index = 0
        // listFiles yields null when the directory is null or cannot be listed, which skips the
        // loop and returns 0.
        val files = data.directory?.listFiles()
        // One builder serves every file: the URL is set once, and each post call below replaces
        // the previous body.
        val httpRequestBuilder = reportFactory.getHttpClientBuilder()
        httpRequestBuilder.url(crashReporter.collectorUrl)

        files?.forEach { file ->
            var crashReport: File? = null
            var json: String? = null
            try {
                crashReport = File(data.directory, file.name)
                val crashReportJson = ReaderUtils.readText(FileReader(crashReport))
                val crashReportBean = O9.a_2(data.moshi.value.a(Any::class.java)).fromJson(crashReportJson)!!
                json = data.moshi.value.a(Any::class.java).toJson(crashReportBean)
            } catch (e: Exception) {
                MelsadexLog.e("CrashReportFile", "Could not read crash report properly", e)
            }
            var sent = true
            if (json != null) {
                // The builder must be an OkHttpRequest.Builder; otherwise this cast throws outside
                // any try and ends the task.
                val okHttpRequestBuilder = httpRequestBuilder as OkHttpRequest.Builder
                okHttpRequestBuilder.requestBuilder.post(RequestBody.create(OkHttpRequest.MEDIA_TYPE, json))
                // The request runs on this background thread, and the file is kept when the
                // upload does not succeed so that it is sent again on a later run.
                sent = try {
                    client.newCall(okHttpRequestBuilder.build()).execute().use { it.isSuccessful }
                } catch (e: Exception) {
                    MelsadexLog.e("CrashReportFile", "Could not send crash report", e)
                    false
                }
            }
            crashReport = crashReport ?: File(data.directory, file.name)
            // The report file is removed when it was sent or could not be read
            if (sent) {
                crashReport?.delete()
            }
            // The index counts every listed file, whether sent, kept or unreadable; three files
            // with one failed upload still return 3.
            ++index
        }
        return index
    }

    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result as Int)
        // result is the Int index from doInBackground, so any processed file, even one that was
        // kept, triggers the resets below.
        val crashReported = result > 0
        if (crashReported) {
            val crashReporter = reporterContext.crashReporter as CrashReporter
            crashReporter.crashCount = 1
            crashReporter.appData.sequence = 1

            val prefs = (reporterContext.context as Context).getSharedPreferences("SharedPreferences.1", 0)
            prefs.edit().putInt("AD_INSTANCE_COUNTER", 1).apply()
            MelsadexLog.i("MelsadexCrashController", "$result application crashes were reported to Melsadex")
        }
    }
}
