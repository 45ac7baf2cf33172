/*
 * Fills a URL builder from a path string: sets HttpMethod.DEFAULT, takes host and path from the
 * parsed path, then copies parameters into builder.
 */
package chat

import http.HttpRequestBuilder
import paths.applyPath
import paths.pathOf
import app.util.FileUtils
import web.HttpMethod
import web.RequestBuilderFactory
import web.UrlBuilder

class UrlQueryInitializer(
    val path: String,
    val params: Map<String, String?>,
    val builder: HttpRequestBuilder
) : (UrlBuilder, UrlBuilder) -> Unit {
    override fun invoke(url: UrlBuilder, it: UrlBuilder) {
        url.method = HttpMethod.DEFAULT
        url.host = RequestBuilderFactory.parse(path).host

        applyPath(url, pathOf(RequestBuilderFactory.parse(path)))
        for ((key, value) in params) {
            // Null values are skipped, so a map of a to "1" and b to null adds only a=1.
            if (value != null)
                FileUtils.putParameter(builder, key = key, value = value)
        }
    }
}
