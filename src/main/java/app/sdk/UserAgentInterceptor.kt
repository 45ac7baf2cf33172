/*
 * Adds a User-Agent header to every outgoing OkHttp request, naming the SDK, the platform and the
 * device class, then passes the request down the chain.
 */
package app.sdk

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        // A smallest screen width of 600dp or more counts as a tablet, so 600 gives tablet and 599
        // gives mobile.
        val deviceType = if (checkNotNull(GalrerelSdk.appContext).resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "mobile"
        val userAgent = "Galrerel-Android-SDK/1.16.0 (Android) $deviceType"
        // header replaces any User-Agent value the request already had.
        val request = builder.header("User-Agent", userAgent).build()
        return chain.proceed(request)
    }
}
