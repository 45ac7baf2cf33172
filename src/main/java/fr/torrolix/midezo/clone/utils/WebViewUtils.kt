/*
 * Prepares WebViews to show article HTML or a remote URL. Both entry points apply the same
 * settings, then setupClients picks the clients. A VideoEnabledWebView gets a chrome client that
 * carries the font ratio and load callback. Any other WebView gets a LifecycleAwareWebClient,
 * which shares an active-page flag with a lifecycle observer. Clients are installed before
 * loading, so the page-finished and link events of that load reach them.
 */
package fr.torrolix.midezo.clone.utils

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebChromeClient
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView
import fr.torrolix.midezo.clone.utils.HtmlUtils.getFontFaceStyle
import fr.torrolix.midezo.clone.utils.HtmlUtils.wrapInDocType
import fr.torrolix.midezo.clone.utils.UiModeUtils.isInDarkMode
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import webcallbacks.FontSizeResultCallback
import webcallbacks.PageActiveObserver
import webcallbacks.PageFinishedHandler
import webcallbacks.ScrollTouchListener
import webcallbacks.WebPageLoadedCallback

/**
 * Functions to apply to [VideoEnabledWebView]s
 */
object WebViewUtils {

    /**
     * Set the font size to a new font size
     */
    fun WebView.setFontSize(ratio: Float, fontSizeCallback: (String) -> Unit) {
        // The ratio becomes a CSS percentage on the root element, so a ratio of 1.25 writes
        // 125.0%. The script result reaches fontSizeCallback through FontSizeResultCallback.
        val fontSize = 100 * ratio
        evaluateJavascript(
            "document.documentElement.style.setProperty(\"font-size\",\"${fontSize}%\")",
            FontSizeResultCallback(fontSizeCallback),
        )
    }

    /**
     * Apply default web view settings
     */
    fun WebView.applyDefaultSettings() {
        @Suppress("SetJavaScriptEnabled")
        settings.defaultTextEncodingName = "UTF-8"
        // evaluateJavascript in setFontSize needs JavaScript enabled. File and content URL access
        // are switched off.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        settings.allowContentAccess = false
    }

    private fun WebView.setupClients(
        fontSizeRatio: Float,
        onUrlClicked: ((String) -> Unit)?,
        onPageLoaded: () -> Unit,
    ) {
        // Create a video enabled web chrome client
        if (this is VideoEnabledWebView) {
            webChromeClient = VideoEnabledWebChromeClient(
                this,
                pageLoadedCallback = WebPageLoadedCallback(fontSizeRatio, onPageLoaded),
            )
        } else {
            val pageFinishedCallback = PageFinishedHandler(fontSizeRatio, onPageLoaded)
            // The flag starts true, so a page that finishes before any lifecycle event still runs
            // the handler. The observer and the client hold this same reference.
            val isFragmentActive = Ref.BooleanRef()
            isFragmentActive.element = true

            // Fall back on the context when the view is not hosted by a fragment
            var lifecycleOwner: LifecycleOwner? = null
            // findFragment throws when no fragment hosts the view, so the context is tried next.
            // The owner stays null if the context is not a LifecycleOwner either.
            try {
                lifecycleOwner = FragmentManager.findFragment<Fragment>(this).viewLifecycleOwner
            } catch (_: Exception) {
                lifecycleOwner = this.context as? LifecycleOwner
            }

            val lifecycleObserver = PageActiveObserver(isFragmentActive)

            // With no owner, no observer is registered and the flag stays true, so the finished
            // handler runs for each finished page.
            lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)

            webViewClient = LifecycleAwareWebClient(
                lifecycleOwner = lifecycleOwner,
                lifecycleObserver = lifecycleObserver,
                isPageActive = isFragmentActive,
                pageFinishedCallback = pageFinishedCallback,
                urlClickListener = onUrlClicked,
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun WebView.loadArticleDetailsHtml(
        html: String,
        ratio: Float = 1f,
        useAppFont: Boolean = true,
        onUrlClicked: (String) -> Unit,
        onPageLoaded: () -> Unit
    ) {
        applyDefaultSettings()
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = false

        setupClients(
            fontSizeRatio = ratio,
            onUrlClicked = onUrlClicked,
            onPageLoaded = onPageLoaded
        )

        val appFont =
            if (useAppFont) context.getFontFaceStyle(
                bodyFontName = "article_body",
                isBody = true,
                titleFontName = "article_title",
                isTitle = true
            ) else ""

        // Relative links and resources in the article HTML resolve against this fixed base URL.
        val baseURL = "https://www.news.example/"

        // Dark mode is read once, at load time; a later theme change does not restyle the loaded
        // article.
        val htmlContent = html.wrapInDocType(appFont, context.isInDarkMode())

        loadDataWithBaseURL(
            /* baseUrl = */ baseURL,
            /* data = */ htmlContent,
            /* mimeType = */ "text/html",
            /* encoding = */ StandardCharsets.UTF_8.name(),
            /* historyUrl = */ null,
        )
    }

    /**
     * Allow to load a basic WebView with a given [url] with a different behavior
     * depending on [scrollable]
     * callbacks :
     *      - [onUrlClicked] : called when url clicked inside the web view
     *      - [onPageLoaded] : called when page has finished loading
     */
    fun WebView.prepareWebView(
        url: String,
        scrollable: Boolean,
        onUrlClicked: ((String) -> Unit)? = null,
        onPageLoaded: () -> Unit = { }
    ) {
        applyDefaultSettings()

        setupClients(
            fontSizeRatio = 1f,
            onUrlClicked = onUrlClicked,
            onPageLoaded = onPageLoaded
        )

        // Set the scroll touch listener once the parent is attached to the window
        if (scrollable) {
            (parent as? ViewGroup)?.let { viewGroupParent ->
                if (viewGroupParent.isAttachedToWindow) {
                    setOnTouchListener(ScrollTouchListener(viewGroupParent))
                }
                else {
                    viewGroupParent.addOnAttachStateChangeListener(
                        ScrollableAttachListener(viewGroupParent, this)
                    )
                }
            }
        }

        // Only scrollable views show a vertical scroll bar.
        isVerticalScrollBarEnabled = scrollable

        loadUrl(url)

        // Clears any click listener previously set on this view.
        setOnClickListener(null)
    }
}
