/*
 * Opens a URL in a full-screen WebView. Callers build the Intent with createIntent. The activity
 * reads the title, URL and modal flag from its extras, shows the title in the toolbar and loads
 * the page with JavaScript and DOM storage turned on. The modal flag only changes the exit
 * animation when back is pressed.
 */
package fr.torrolix.midezo.clone.ui.shared.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import ui.base.BaseActivity
import databinding.ActivityWebViewBinding
import fr.torrolix.midezo.clone.R

/**
 * An activity that displays a WebView, with or without [title] and/or [url].
 */
class WebViewActivity : BaseActivity() {

    companion object IntentBuilder {
        private const val EXTRA_URL_STRING = "WebviewActivity.EXTRA_URL_STRING"
        private const val EXTRA_TITLE_STRING = "WebviewActivity.EXTRA_TITLE_STRING"
        private const val EXTRA_AS_A_MODAL = "WebviewActivity.EXTRA_AS_A_MODAL"
        private const val DEFAULT_ID = 0

        fun createIntent(
            context: Context,
            title: String?,
            url: String,
            showAsModal: Boolean
        ): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE_STRING, title)
                .putExtra(EXTRA_URL_STRING, url)
                .putExtra(EXTRA_AS_A_MODAL, showAsModal)
    }

    /**
     * Extras are read lazily, on first access in onCreate, when the launching Intent is available.
     * A missing URL gives null and a missing modal flag gives false.
     */
    private val url: String? by lazy {
        intent.getStringExtra(EXTRA_URL_STRING)
    }

    private val title: String? by lazy {
        intent.getStringExtra(EXTRA_TITLE_STRING)
    }

    private val showAsModal: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_AS_A_MODAL, false)
    }

    private lateinit var binding: ActivityWebViewBinding

    override fun onBackPressed() {
        // A modal launch closes with a fade-in and the modal_out animation instead of the default
        // transition.
        if (showAsModal) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, R.anim.modal_out)
        } else {
            finish()
        }
        super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.toolbar.title = title
        // With a null URL nothing is loaded and the WebView stays blank.
        url?.let(binding.webView::loadUrl)
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.toolbar.setNavigationOnClickListener(
            { dispatch(R.id.action_back_clicked) }
        )

    }
}
