/*
 * Renders an HTML fragment in a WebView as a full article page. loadArticleHtml first adjusts the
 * web settings and installs a client through setupWebClient. It then optionally fills a cached
 * stylesheet template with theme values, wraps the fragment in a document head and body, and loads
 * it with a fixed base URL. setupWebClient picks a fullscreen-video chrome client for
 * VideoEnabledWebView, and otherwise an ArticleWebViewClient whose page-finished callback is gated
 * by a flag tied to the hosting lifecycle.
 */
package app.ui3

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.article.detail.UrlOpener
import app.webview2.VideoFullscreenChromeClient
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref

object ArticleHtmlLoader {

    @SuppressLint("SetJavaScriptEnabled")
    fun loadArticleHtml(
        webView: WebView,
        html: String,
        scaleRatio: Float,
        enableAppThemeStyles: Boolean,
        onUrlClicked: UrlOpener,
        afterLoadListener: (() -> Unit)?,
    ) {
        configureWebSettings(webView)
        webView.apply {
            isVerticalScrollBarEnabled = true
            isHorizontalScrollBarEnabled = false
        }
        setupWebClient(webView, scaleRatio, onUrlClicked, afterLoadListener)

        // Stays empty when theme styles are off or no template text is available, which leaves an
        // empty style element in the page.
        var styles = ""
        if (enableAppThemeStyles) {
            val context = webView.context
            // The stylesheet template is read from the raw resource once and cached
            if (ArticleStyleCache.css == null) {
                val stream = context.resources.openRawResource(2132017152)
                val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8), 8192)
                // The cache is written only while it is still null, so every later call reuses the
                // first text read.
                ArticleStyleCache.css = reader.use { it.readText() }
            }
            val defaultCss = ArticleStyleCache.css
            if (defaultCss != null) {
                val fontSize = "100%"
                val isDarkMode = ComponentHelper.isDarkMode(context)
                val colorScheme = if (isDarkMode) "dark" else "light"  // Dark mode check

                // Each placeholder is replaced literally, with colors as six-digit hex from
                // colorToHex; for example %COLOR-SCHEME% becomes dark when the night mode check
                // passes. The font size stays at 100% whatever scaleRatio is passed.
                styles = defaultCss
                    .replace("%FONT-SIZE%", fontSize)
                    .replace("%COLOR-SCHEME%", colorScheme)
                    .replace("%FONT-BASE64%", "article_body")
                    .replace("%FONT-STYLE%", ", sans-serif")
                    .replace("%BACKGROUND_COLOR%", ViewStyleHelper.colorToHex(context, R.color.colorSurface))
                    .replace("%FONT-BASE64-TITLE%", "article_title")
                    .replace("%FONT-STYLE-TITLE%", ", serif")
                    .replace("%TEXT-COLOR%", ViewStyleHelper.colorToHex(context, R.color.nirvana4))
                    .replace("%TITLE-COLOR%", ViewStyleHelper.colorToHex(context, R.color.nirvana1))
                    .replace("%LINE-HEIGHT%", "1.6em")
                    .replace("%MAIN-COLOR%", ViewStyleHelper.colorToHex(context, R.color.branding_main))
            }
        }

        val finalHtml = run {
            val context = webView.context
            val isDarkMode = ComponentHelper.isDarkMode(context)
            val colorScheme = if (isDarkMode) "dark" else "light"  // Dark mode check
            // The fragment is inserted unescaped between this head and the closing tags, so it
            // must already be valid body markup.
            val head =
                "<!doctype html>\n<meta charset=\"utf-8\"/>\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                    "<meta name=\"twitter:widgets:theme\" content=\"$colorScheme\">\n<html>\n<head>\n" +
                    "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>\n" +
                    "<style>\n$styles</style>\n</head>\n<body>\n"
            val tail = "</body>\n</html>"
            head + html + tail
        }
        val baseUrl = "https://www.publisher.example/"
        val mimeType = "text/html"
        val encoding = Charsets.UTF_8.name()
        // Relative links and resources in the article resolve against the fixed base URL; no
        // history URL is given.
        webView.loadDataWithBaseURL(baseUrl, finalHtml, mimeType, encoding, null)
    }

    /**
     * JavaScript and DOM storage are turned on, while file and content URL access are turned off.
     */
    fun configureWebSettings(webView: WebView) {
        with(webView.settings) {
            defaultTextEncodingName = Charsets.UTF_8.name()
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = false
            allowContentAccess = false
        }
    }

    fun setupWebClient(
        webView: WebView,
        scaleRatio: Float,
        urlHandler: ((String) -> Unit)?,
        afterLoadListener: (() -> Unit)?,
    ) {
        if (webView is VideoEnabledWebView) {
            val config = VideoFullscreenChromeClient(
                webView,
                FullscreenCallbacks(scaleRatio, afterLoadListener),
                2
            )
            webView.webChromeClient = config
        } else {
            val pageFinishedHandler = PageFinishedHandler(scaleRatio, afterLoadListener)
            // The lifecycle observer and the client share this flag; the observer clears it on
            // destroy, and the client skips the finished-page handler while it is false.
            var webViewActive = Ref.BooleanRef()
            webViewActive.element = true
            var lifecycleOwner: LifecycleOwner? = null
            // findFragment throws when the view is not inside a fragment. The fallback then uses
            // the context if it is itself a LifecycleOwner; otherwise no observer is registered
            // and the flag stays true.
            try {
                val fragment = FragmentManager.findFragment<Fragment>(webView)
                lifecycleOwner = fragment.viewLifecycleOwner
            } catch (e: Exception) {
                if (webView.context is LifecycleOwner) {
                    lifecycleOwner = webView.context as LifecycleOwner
                }
            }
            val fragmentLifecycleObserver = LifecycleFlagObserver(webViewActive)
            lifecycleOwner?.lifecycle?.addObserver(fragmentLifecycleObserver)
            val webViewClient = ArticleWebViewClient(lifecycleOwner, fragmentLifecycleObserver, webViewActive, pageFinishedHandler, urlHandler)
            webView.webViewClient = webViewClient
        }
    }
}
