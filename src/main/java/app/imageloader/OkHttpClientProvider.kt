/*
 * Function object that builds a new OkHttpClient on every invocation.
 */
package app.imageloader

import okhttp3.OkHttpClient

object OkHttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient()
}
