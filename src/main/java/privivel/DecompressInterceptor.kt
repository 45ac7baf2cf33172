/*
 * Asks for Brotli or gzip when the caller has not set Accept-Encoding, then decodes the body on
 * the way back. Decoded responses lose Content-Encoding and Content-Length and get a streaming
 * body of unknown length. Responses with no body, an unknown encoding, or to requests that already
 * carried Accept-Encoding are returned as received.
 */
package privivel

import app.fs.ActionHolder
import app.fs.SourceUtils
import brotli.BrotliDecodingStream
import okhttp3.Interceptor
import okhttp3.Response

class DecompressInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
            if (chain.request().header("Accept-Encoding") == null) {
                chain.proceed(
                        chain.request().newBuilder()
                                .header("Accept-Encoding", "br,gzip")
                                .build()
                ).run response@{
                    // A body is expected never for HEAD, otherwise when the status is not 1xx, 204
                    // or 304, or a Content-Length other than -1 is present, or the transfer is
                    // chunked; a 304 with neither header is returned unchanged.
                    if (request().method() != "HEAD" && (code() !in 100..199 && code() != 204 && code() != 304 || (header("Content-Length")?.toLongOrNull() ?: -1L) != -1L || "chunked".equals(header("Transfer-Encoding"), true))) {
                        body()?.run {
                            header("Content-Encoding")?.run {
                                // Encoding names match case-insensitively; anything but br or gzip
                                // yields null, which falls back to the unchanged response.
                                when {
                                    equals("br", true) ->
                                        SourceUtils.buffer(SourceUtils.source(BrotliDecodingStream(source().inputStream())))
                                    equals("gzip", true) ->
                                        SourceUtils.buffer(ActionHolder(source()))
                                    else ->
                                        null
                                }?.let { decodedSource ->
                                    newBuilder()
                                            .removeHeader("Content-Encoding")
                                            .removeHeader("Content-Length")
                                            .body(DecodedResponseBody(contentType(), decodedSource))
                                            .build()
                                } ?: this@response
                            } ?: this@response
                        } ?: this@response
                    } else {
                        this
                    }
                }
            } else {
                // The caller chose its own encoding, so the response is passed back without
                // decoding.
                chain.proceed(chain.request())
            }
}
