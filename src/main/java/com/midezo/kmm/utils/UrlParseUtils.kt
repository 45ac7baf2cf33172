/*
 * Maps URLs into in-app destinations and extracts article ids from paths. redirectTo(String) looks
 * up the web host of the current environment and compares it with the URL's host. A matching host
 * is classified by path patterns in a fixed order, falling back to the in-app browser; any other
 * host is not supported.
 */
package com.midezo.kmm.utils

import auth.session.Environments
import io.ktor.http.Url

object UrlParseUtils {
    /**
     * Matches paths like /article/x/123/rest and captures 123; a slash after the digits is
     * required, so /article/x/123 does not match.
     */
    private val articleIdRegex = Regex("/article/[^/]+/(\\d+)/.*")

    private val kiosqueJournalRegex = Regex("/kiosques/journal/?")
    private val kiosquePdfRegex = Regex("/kiosques/pdf/([^/]+)/?.*")

    private val homeRegex = Regex("^/?$")

    fun extractArticleId(path: String): String? {
        return extractArticleId(Url(path))
    }

    fun extractArticleId(url: Url): String? {
        return articleIdRegex.find(url.encodedPath)?.groupValues?.let {
            it[1]
        }
    }

    fun redirectTo(path: String): UriRedirectionType {
        // Throws if the current environment has no configured host entry.
        return redirectTo(Url(path), Url(Environments.configurations().hosts[Environments.current()]!!.webUrl).host)
    }

    internal fun redirectTo(url: Url, urlHostToCompareTo: String): UriRedirectionType {
        return if (url.host == urlHostToCompareTo) {
            when {
                homeRegex.find(url.encodedPath) != null -> {
                    UriRedirectionType.Home
                }
                articleIdRegex.find(url.encodedPath) != null -> {
                    val groupValue = (articleIdRegex.find(url.encodedPath)?.groupValues?.get(1))
                    UriRedirectionType.Article(groupValue!!)
                }
                // Because find is unanchored, any path containing /kiosques/journal yields a kiosk
                // with no id.
                kiosqueJournalRegex.find(url.encodedPath) != null -> {
                    UriRedirectionType.Kiosque(null)
                }
                kiosquePdfRegex.find(url.encodedPath) != null -> {
                    val groupValue = (kiosquePdfRegex.find(url.encodedPath)?.groupValues?.get(1))
                    UriRedirectionType.Kiosque(groupValue)
                }
                else -> {
                    UriRedirectionType.InAppBrowser
                }
            }
        } else {
            UriRedirectionType.NotSupported
        }
    }

    sealed class UriRedirectionType {
        data object InAppBrowser : UriRedirectionType()
        data object NotSupported : UriRedirectionType()
        data class Kiosque(val id: String?) : UriRedirectionType()
        data class Article(val id: String) : UriRedirectionType()
        data object Home : UriRedirectionType()
    }
}
