package com.midezo.kmm.data.profile

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath

/**
 * Configure l'URL en HTTPS avec l'hôte et le chemin de [urlString],
 * puis ajoute à la requête les paramètres dont la valeur n'est pas nulle.
 */
@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
class EditProfileUrlBlock(
    private val urlString: String,
    private val params: Map<String, String?>,
    private val builder: HttpRequestBuilder
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, ignore: URLBuilder) {
        // The scheme is forced to HTTPS, and the port, query and fragment of urlString are never
        // copied.
        url.protocol = URLProtocol.HTTPS
        url.host = URLBuilder(urlString).host
        url.encodedPath = URLBuilder(urlString).encodedPath

        // A null value drops its key entirely instead of sending it empty.
        for ((key, value) in params) {
            if (value != null) builder.parameter(key, value)
        }
    }
}
