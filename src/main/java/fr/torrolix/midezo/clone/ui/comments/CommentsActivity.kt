/*
 * Shows the discussion page for one article inside a WebView. The article comes either from the
 * instance kept across a configuration change or from a data buffer whose key is passed as an
 * intent extra. loadCommentsHtml then builds a small HTML page that configures a remote script
 * with the article id and, when one is stored, the user token, and loads it against a fixed base
 * URL. Links to the login and signup paths on the account host open native authentication screens
 * instead. While started, the activity watches the profile and rebuilds the page whenever a
 * signed-in profile arrives, so the page can pick up a token stored after sign-in.
 */
package fr.torrolix.midezo.clone.ui.comments

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.ui3.AppViewModelFactories
import app.ui3.DeepLinks
import com.midezo.kmm.data.comment.commentsShortname
import com.midezo.kmm.di.DI
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.databinding.CommentsActivityBinding
import fr.torrolix.midezo.clone.ui.shared.store.DataBufferProvider
import kotlinx.coroutines.launch
import ui.base.BaseActivity
import ui.base.ProfileViewModel

class CommentsActivity : BaseActivity() {
    private lateinit var binding: CommentsActivityBinding

    private val articleIdLazy = lazy { intent.getStringExtra("CommentsActivity.EXTRA_DATA_BUFFER_KEY") }
    /**
     * Stays null when neither the retained instance nor the buffer supplies an article, and
     * loadCommentsHtml does nothing while it is null.
     */
    var article: ArticleDetailsEntity? = null
    /**
     * The view model is built on first use, inside the lifecycle collection, with the application
     * passed through creation extras for the factory.
     */
    val profileVMLazy = lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CommentsActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        binding.webviewToolbar.setNavigationOnClickListener {
            finish()
        }
        val webview = binding.webview

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                println("onPageFinished: $url")
                super.onPageFinished(view, url)

            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                println("shouldOverrideUrlLoading: ${request?.url?.toString()}")

                // Only the account host is inspected; any other URL gets the default handling and
                // loads in the WebView itself.
                if (request?.url?.host == "moncompte.newspaper.example") {
                    val path = request.url?.path
                    // if is a path /login open new login native page
                    // if is a path /inscription open new signup native page
                    when (path) {
                        "/login" -> {
                            DeepLinks.openAuthentication(this@CommentsActivity, forceSignin = true)
                            return true
                        }
                        "/inscription" -> {
                            DeepLinks.openAuthentication(this@CommentsActivity, forceSignin = false)
                            return true
                        }
                        else -> return false
                    }
                }

                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        webview.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {

                // Returning true marks the message as handled, so it is only printed here.
                println("WebView log : ${consoleMessage.message()}")
                return true
            }
        }

        // Activer JavaScript
        webview.settings.javaScriptEnabled = true
        // Lets the page's scripts use web storage.
        webview.settings.domStorageEnabled = true
        webview.settings.databaseEnabled = true

        // An activity recreated (on rotation) takes the article from the one it replaces, as the
        // buffer below hands it over only once.
        article = lastCustomNonConfigurationInstance as? ArticleDetailsEntity
        // The block runs only while the extra is present, and the extra is removed below, so a
        // later pass through onCreate with the same intent keeps the article taken from the
        // retained instance.
        articleIdLazy.value?.let {
            // take the article handed over through the data buffer, then empty it
            val buffer = DataBufferProvider.Factory.defaultFactory
            // The check keeps the default factory from being added to the shared list more than
            // once.
            if (!DataBufferProvider.factories.contains(buffer)) {
                DataBufferProvider.factories.add(buffer)
            }
            // The buffer key is the extra's value followed by the class's simple name, e.g. "42"
            // gives "42ArticleDetailsEntity".
            val items = buffer.create<ArticleDetailsEntity>("${it}${ArticleDetailsEntity::class.java.simpleName}")
            val list = items.retrieve()
            // An empty buffer leaves the article null, so no page is loaded.
            article = list.firstOrNull()
            intent.removeExtra("CommentsActivity.EXTRA_DATA_BUFFER_KEY")
        }

        loadCommentsHtml()

        lifecycleScope.launch {
            // Collection stops when the activity stops and starts again when it restarts, so each
            // new profile value received while started can reload the page.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // update profile
                profileVMLazy.value.user.collect(::onProfileUpdate)
            }
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onRetainCustomNonConfigurationInstance(): Any? = article

    private fun onProfileUpdate(profile: ProfileEntity?) {
        println("onProfileUpdate: $profile")
        // A null profile leaves the current page as it is.
        if (profile != null) {
            loadCommentsHtml()
        }
    }

    fun loadCommentsHtml() {
        article?.let {

            // The token is read on every call, so a reload after sign-in uses the newly stored
            // value.
            val authToken: String? =
                DI.preferenceStorage.getString("LPK_SESSION_LogoraSessionManager.KEY_LOGORA_USER_TOKEN")

            // With no token this stays empty and the config is written without the authentication
            // entry.
            var logoraTokenProfileHtml = ""
            if (authToken != null) {
                logoraTokenProfileHtml = "        remote_auth: \"${authToken}\", \n"
            }

            var html = """
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <meta name="apple-mobile-web-app-capable" content="yes">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
</head>
<body>
<script>
    var logora_config = {
${logoraTokenProfileHtml}        shortname: "${commentsShortname()}", 
        initial_path: "espace-debat/commentaires/${it.id}"
    };
</script>

<script src="https://cdn.logora.com/debat.js"></script>
<div id="logora_app"></div>

</body>
</html>
                """.trimIndent()
            println("commentsHtml: article ${it.id}")
            // The page is loaded as if it came from this base URL, against which its relative URLs
            // and storage resolve.
            binding.webview.loadDataWithBaseURL("https://www.newspaper.example/", html, "text/html", "UTF-8", null)
        }
    }
}
