package io.fenteno.network

import io.fenteno.ext.Fenteno
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that will set the read,write and connection
 * timeout values of the request that will be built for us
 * to Fenteno's network timeout, in seconds.
 */
internal class TimeoutInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Each call reads Fenteno.networkTimeOut again, so a changed value applies to the next
        // request. The override covers only this call, not the shared client.
        return chain.withReadTimeout(Fenteno.networkTimeOut.toInt(), TimeUnit.SECONDS)
            .withConnectTimeout(Fenteno.networkTimeOut.toInt(), TimeUnit.SECONDS)
            .withWriteTimeout(Fenteno.networkTimeOut.toInt(), TimeUnit.SECONDS)
            .proceed(request)
    }
}
