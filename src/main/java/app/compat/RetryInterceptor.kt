/*
 * Retries an OkHttp call for up to three attempts, closing each unsuccessful response and sleeping
 * 400 ms after every failed attempt.
 */
package app.compat

import java.io.IOException
import logging.AppLog
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor : Interceptor {
  val maxRetries = 3
  val retryDelayMs = 400L

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    var currentTry = 1
    while (currentTry <= maxRetries) {
      try {
        val response = chain.proceed(request)
        if (response.isSuccessful) return response
        else {
          response.close()
          AppLog.log("Unsuccessful request, retrying attempt $currentTry")
        }
      } catch (e: Exception) {
        AppLog.log("Exception at request, retrying attempt $currentTry")
        // On the third attempt, an exception propagates as it is instead of the IOException below.
        if (currentTry == maxRetries) throw e
      }
      try {
        Thread.sleep(retryDelayMs)
      } catch (_: InterruptedException) {}
      currentTry++
    }
    // Reached only when all three attempts returned unsuccessful responses.
    throw IOException("Reached max retry count")
  }
}
