/*
 * Turns incoming links into screen launches and builds intents and links for the app's main
 * screens. handleDeepLink tries the link against a fixed sequence of cases, and the first case
 * that applies decides the outcome. Relative links and store links are handed on as view intents.
 * https links on the configured web host become in-app routes. newspaper links are matched by host
 * against string resources. When handleBack is set, the home tab is started before the target. The
 * open helpers start single screens through Navigator. buildArticleUrl and buildTopicUrl make
 * newspaper links that handleDeepLink routes back to the article and topic screens.
 */
package app.ui3

import analytics.Tracker.OpeningSource
import analytics.TrackerManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import auth.session.Environments
import com.midezo.kmm.Constants
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.comments.CommentsActivity
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.shared.store.DataBufferProvider
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import io.fenteno.ext.Fenteno
import reader.routing.DeepLinkRoutes
import reader.routing.DeepLinkRoutes.Destination
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.UUID

object DeepLinks {
    /**
     * Both the https article route, with EXTERNAL, and the newspaper article host, with DEEPLINK,
     * build their intent here, so the opened screen can tell the two apart by the opening source.
     * The extras are keyed by plain strings that ArticlesActivity has to read with the same names.
     */
    fun createArticleIntent(
        context: Context,
        articleId: String,
        showComments: Boolean,
        openingSource: OpeningSource?,
    ) = Intent(context, ArticlesActivity::class.java)
        .putExtra("ArticleActivity.EXTRA_ARTICLE_ID", articleId)
        .putExtra("ArticleActivity.EXTRA_SHOW_COMMENTS", showComments)
        .putExtra("ArticleActivity.EXTRA_OPENING_SOURCE", openingSource)

    /**
     * The cases are tried in this order: null, relative, store, https, then the newspaper scheme,
     * and any other scheme returns false. handleBack puts the home tab under the target, but only
     * the https article and browser routes use it, along with the newspaper hosts that build an
     * intent. The https home and kiosk routes, and the newspaper kiosk, menu and legal hosts,
     * start their screen without it.
     */
    fun handleDeepLink(
        context: Context,
        url: Uri?,
        handleBack: Boolean,
    ): Boolean {
        // A null link is reported as not handled rather than treated as an error.
        if (url == null) return false
        if (url.isRelative) {
            val baseUrl = Uri.parse("https://www.newspaper.example/")
            val absoluteUrl =
                url
                    .buildUpon()
                    .scheme(baseUrl.scheme)
                    .authority(baseUrl.authority)
                    .build()
                    .toString()
            return Navigator.startActivityHidingKeyboard(context, Navigator.createViewIntent(context, absoluteUrl), false)
        }
        // Store links are recognised either by the market scheme or by the https details page
        // prefix, and both forms carry the app id in the id query parameter.
        if ("market" == url.scheme || url.toString().startsWith("https://play.google.com/store/apps/details")) {
            // Without an id there is no page to open, so the link is reported as not handled.
            val appId = url.getQueryParameter("id") ?: return false
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")),
                )
            } catch (_: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appId"),
                    ),
                )
            }
            // True here means a start was attempted; the result does not say which of the two
            // links was opened.
            return true
        }
        // Only the host below is recognised, and an https link on any other host falls through the
        // when to the return false after it.
        if (url.scheme == "https") {
            when (url.host) {
                "www.newspaper.example" -> {
                    // toHttpUrl throws IllegalArgumentException for a string it cannot parse. The
                    // parsed form supplies the host and the still-encoded path that the patterns
                    // are matched against.
                    val parsedUrl = url.toString().toHttpUrl()
                    // The web host comes from the current environment's webUrl, and with no entry
                    // for that environment the method throws instead of returning false.
                    val webHost =
                        Environments.configurations().hosts[Environments.current()]
                            ?.let { it.webUrl.toHttpUrl().host }
                            ?: throw IllegalStateException("No web host defined for " + Environments.current())
                    // Paths on the configured web host are mapped to in-app routes, other hosts are not supported.
                    val route: Destination =
                        if (parsedUrl.host == webHost) {
                            // Patterns are tried in order and the first match wins, so home is
                            // checked before article and a path that both would match opens home.
                            // Regex.find searches anywhere in the encoded path unless a pattern
                            // anchors itself.
                            if (DeepLinkRoutes.HOME_PATTERN.find(parsedUrl.encodedPath) != null) {
                                Destination.Home
                            } else {
                                val articleMatch = DeepLinkRoutes.ARTICLE_PATTERN.find(parsedUrl.encodedPath)
                                if (articleMatch != null) {
                                    // Group 1 of the article pattern is used as the article id,
                                    // still in encoded form, because the encoded path is what gets
                                    // matched.
                                    Destination.Article(articleMatch.groupValues[1])
                                } else if (DeepLinkRoutes.KIOSQUE_JOURNAL_PATTERN.find(parsedUrl.encodedPath) != null) {
                                    // The journal page carries no id, so Kiosque gets null, while
                                    // the PDF pattern's group 1 is carried as the id instead.
                                    Destination.Kiosque(null)
                                } else {
                                    val kioskMatch = DeepLinkRoutes.KIOSQUE_PDF_PATTERN.find(parsedUrl.encodedPath)
                                    if (kioskMatch != null) {
                                        Destination.Kiosque(kioskMatch.groupValues[1])
                                    } else {
                                        // Any other path on the web host is shown in the in-app
                                        // web view with the full original link.
                                        Destination.InAppBrowser
                                    }
                                }
                            }
                        } else {
                            Destination.NotSupported
                        }
                    // Every route returns from here, so an https link on this host never reaches
                    // the newspaper scheme checks.
                    return when (route) {
                        is Destination.Article -> {
                            // With handleBack, home is started first and the article on top of it,
                            // which gives a back step to home.
                            if (handleBack) {
                                Navigator.startActivityHidingKeyboard(
                                    context,
                                    MainActivity.IntentBuilder.createIntent(
                                        context,
                                        MainActivity.Tab.HOME,
                                        null,
                                    ),
                                    false,
                                )
                            }
                            // The article opens without its comments and is tagged EXTERNAL, and
                            // this route then returns true without checking the result of the
                            // start.
                            context.startActivity(
                                createArticleIntent(
                                    context,
                                    route.id,
                                    false,
                                    OpeningSource.EXTERNAL,
                                ),
                            )
                            true
                        }
                        is Destination.InAppBrowser -> {
                            if (handleBack) {
                                Navigator.startActivityHidingKeyboard(
                                    context,
                                    MainActivity.IntentBuilder.createIntent(
                                        context,
                                        MainActivity.Tab.HOME,
                                        null,
                                    ),
                                    false,
                                )
                            }
                            // Unlike the article route, this route returns the result of starting
                            // the web view, and the page is given the whole original link rather
                            // than just its path.
                            Navigator.startActivityHidingKeyboard(
                                context,
                                WebViewActivity.IntentBuilder.createIntent(
                                    context,
                                    context.getString(R.string.webview_title),
                                    url.toString(),
                                    false,
                                ),
                                false,
                            )
                        }
                        is Destination.NotSupported -> false
                        is Destination.Home -> {
                            // The home route starts only the home tab, so there is nothing to put
                            // under it and handleBack is not consulted.
                            Navigator.startActivityHidingKeyboard(
                                context,
                                MainActivity.IntentBuilder.createIntent(
                                    context,
                                    MainActivity.Tab.HOME,
                                    null,
                                ),
                                false,
                            )
                        }
                        is Destination.Kiosque -> {
                            // Opens the main screen on the kiosk tab with no payload and with no
                            // home entry started under it.
                            Navigator.startActivityHidingKeyboard(
                                context,
                                MainActivity.IntentBuilder.createIntent(
                                    context,
                                    MainActivity.Tab.KIOSK,
                                    null,
                                ),
                                false,
                            )
                        }
                    }
                }
            }
            return false
        }
        // Hosts are compared with string resources, so the accepted host names follow the app's
        // resources. The when takes the first resource equal to the host, and an unknown host
        // returns false.
        if ("newspaper" == url.scheme) {
            // Set to true only by the article, subscription and profile hosts, and passed to
            // Navigator.startActivities as isOpeningFromOutsideApp.
            var openingFromOutsideApp = false
            val intent: Intent? =
                when (url.host) {
                    context.getString(R.string.deeplink_host_article) -> {
                        openingFromOutsideApp = true
                        // The first path segment is the article id, and a link with no path
                        // segments is not handled.
                        val articleId = url.pathSegments.firstOrNull() ?: return false
                        // Comments are requested when the last segment equals the comments
                        // resource, so segments [42, comments value] open article 42 with its
                        // comments. A link with a single segment uses that segment as both first
                        // and last, so it only requests comments if the id itself equals that
                        // value.
                        val fromOnBoarding =
                            url.pathSegments
                                .lastOrNull() == context.getString(R.string.deeplink_comments)
                        createArticleIntent(
                            context,
                            articleId,
                            fromOnBoarding,
                            OpeningSource.DEEPLINK,
                        )
                    }
                    context.getString(R.string.deeplink_host_topic) -> {
                        // Every segment is kept and joined with "/", so segments a and b give the
                        // topic id "a/b". A "/" that buildTopicUrl encodes inside one segment
                        // decodes back to the same id.
                        val topicId = url.pathSegments.joinToString("/")
                        Intent(context, UniverseActivity::class.java)
                            .putExtra("SingleTopicFragment.EXTRA_TOPIC_ID", topicId)
                    }
                    context.getString(R.string.deeplink_host_subscription) -> {
                        openingFromOutsideApp = true
                        // Builds the same modal plan screen as openSubscription, with the same
                        // three extras, so the two places must be changed together.
                        Intent(context, FentenoPlanActivity::class.java)
                            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
                    }
                    // The profile screen takes nothing from the link's path or query.
                    context.getString(R.string.deeplink_host_profile) -> {
                        openingFromOutsideApp = true
                        Intent(context, ProfileActivity::class.java)
                    }
                    context.getString(R.string.deeplink_host_topics) ->
                        TopicPreferencesActivity.ModalIntentFactory.createIntent(
                            context,
                            true,
                        )
                    // The notifications screen is marked as not coming from onboarding.
                    context.getString(R.string.deeplink_host_notifications) -> {
                        Intent(context, NotificationsActivity::class.java)
                            .putExtra("NotificationsActivity.EXTRA_FROM_ON_BOARDING", false)
                    }
                    // The kiosk and menu hosts start their tab directly and return true, so
                    // neither handleBack nor the outside-app flag applies to them.
                    context.getString(R.string.deeplink_host_kiosk) -> {
                        Navigator.startActivityHidingKeyboard(
                            context,
                            MainActivity.IntentBuilder.createIntent(
                                context,
                                MainActivity.Tab.KIOSK,
                                null,
                            ),
                            false,
                        )
                        return true
                    }
                    context.getString(R.string.deeplink_host_menu) -> {
                        // The last path segment, or null when the link has none, is handed to the
                        // menu tab as its payload.
                        val sectionPayload =
                            url.pathSegments.lastOrNull()
                        Navigator.startActivityHidingKeyboard(
                            context,
                            MainActivity.IntentBuilder.createIntent(
                                context,
                                MainActivity.Tab.MENU,
                                sectionPayload,
                            ),
                            false,
                        )
                        return true
                    }
                    context.getString(R.string.deeplink_host_legal) -> {
                        // The first path segment names the legal page, and a link with no segment
                        // or an unknown name is not handled.
                        return when (url.pathSegments.firstOrNull() ?: return false) {
                            "contact" -> {
                                // Contact is opened through a view intent on the contact URL. As
                                // with the web pages below, the tracker is called only when the
                                // start reports true, and that same Boolean is returned.
                                Navigator
                                    .startActivityHidingKeyboard(
                                        context,
                                        Navigator.createViewIntent(
                                            context,
                                            Constants.URL_CONTACT,
                                        ),
                                        true,
                                    ).also {
                                        if (it) {
                                            TrackerManager.instance.trackContactOpened()
                                        }
                                    }
                            }
                            "cgu" -> {
                                // Each legal page below opens in the in-app web view through
                                // openWebPage, titled from its string resource.
                                openWebPage(
                                    context,
                                    R.string.cgu_url,
                                    Constants.URL_CGU,
                                ).also {
                                    if (it) {
                                        TrackerManager.instance.trackCguOpened()
                                    }
                                }
                            }
                            "cgv" -> {
                                openWebPage(
                                    context,
                                    R.string.cgv_url,
                                    Constants.URL_CGV,
                                ).also {
                                    if (it) {
                                        TrackerManager.instance.trackCgvOpened()
                                    }
                                }
                            }
                            "mentions-legales" -> {
                                openWebPage(
                                    context,
                                    R.string.legal_mentions_label,
                                    Constants.URL_LEGAL_MENTIONS,
                                ).also {
                                    if (it) {
                                        TrackerManager.instance.trackCgvOpened()
                                    }
                                }
                            }
                            "politique-de-confidentialite" -> {
                                openWebPage(
                                    context,
                                    R.string.legal_url,
                                    Constants.URL_PRIVACY,
                                ).also {
                                    if (it) {
                                        TrackerManager.instance.trackLegalPageOpened()
                                    }
                                }
                            }
                            else -> return false
                        }
                    }
                    context.getString(R.string.deeplink_host_login) -> {
                        // A link that Fenteno does not handle returns false. When Fenteno is
                        // ready, true is returned without starting anything here. Otherwise the
                        // authentication screen is opened.
                        if (Fenteno.isDeeplinkHandled(url)) {
                            if (!Fenteno.readyToOpenDeeplink) {
                                AuthenticationActivity.IntentBuilder.createIntent(
                                    context,
                                    false,
                                    false,
                                    true,
                                    null,
                                )
                            } else {
                                return true
                            }
                        } else {
                            return false
                        }
                    }
                    else -> return false
                }
            // The intent built above is started through startActivities. With handleBack, the home
            // tab comes first in the list so it sits under the target, and the outside-app flag
            // set by the matching host is passed along.
            intent?.let {
                Navigator.startActivities(
                    context,
                    if (handleBack) {
                        listOf(
                            MainActivity.IntentBuilder.createIntent(
                                context,
                                MainActivity.Tab.HOME,
                                null,
                            ),
                            it,
                        )
                    } else {
                        listOf(it)
                    },
                    isOpeningFromOutsideApp = openingFromOutsideApp,
                )
                return true
            }
        }
        // Any scheme not matched above ends here as not handled.
        return false
    }

    /**
     * The whole list is passed on together with the position of the chosen article. indexOf finds
     * that position by equality, so the first equal entry is the one that gets used.
     */
    fun openArticle(
        context: Context,
        articles: List<ArticleEntity>,
        article: ArticleEntity,
    ) {
        val index = articles.indexOf(article)
        // An article missing from the list throws IllegalArgumentException, with the ids of the
        // list in the message.
        require(
            !(index == -1),
        ) {
            "Article:$article not found in " +
                "articles:${articles.map { it.id }}"
        }
        Navigator.startActivityHidingKeyboard(
            context,
            ArticlesActivity.IntentBuilder.createIntent(index, context, articles),
            true,
        )
    }

    /**
     * The defaults treat the caller as outside the app and not coming from the subscription tab,
     * and the last creation argument is always null here.
     */
    fun openAuthentication(
        context: Context,
        handleBack: Boolean,
        fromSubscriptionTabNavBar: Boolean = false,
        openingFromOutsideApp: Boolean = true,
    ) {
        Navigator.startActivityHidingKeyboard(
            context,
            AuthenticationActivity.IntentBuilder.createIntent(
                context,
                handleBack,
                fromSubscriptionTabNavBar,
                openingFromOutsideApp,
                null,
            ),
            true,
        )
    }

    /**
     * Returns the Boolean from startActivityHidingKeyboard, which the legal page handlers use to
     * decide whether to track. The title is read from the resource at call time.
     */
    fun openWebPage(
        context: Context,
        @StringRes titleId: Int,
        url: String,
    ) = Navigator.startActivityHidingKeyboard(
        context,
        WebViewActivity.IntentBuilder.createIntent(context, context.getString(titleId), url, true),
        true,
    )

    /**
     * A link that handleDeepLink opens on the article screen.
     */
    fun buildArticleUrl(context: Context, articleId: String): String =
        Uri.Builder().scheme("newspaper").authority(context.getString(R.string.deeplink_host_article)).appendPath(articleId).build().toString()

    /**
     * A link that handleDeepLink opens on the topic screen. A "/" inside the id is encoded within
     * the single segment and decodes back to the same id.
     */
    fun buildTopicUrl(context: Context, topicId: String): String =
        Uri.Builder().scheme("newspaper").authority(context.getString(R.string.deeplink_host_topic)).appendPath(topicId).build().toString()

    /**
     * The whole TopicEntity goes into the extra, unlike the topic link, which carries only an id
     * under a different key.
     */
    fun openTopic(
        context: Context,
        topic: TopicEntity,
    ) = Navigator.startActivityHidingKeyboard(
        context,
        Intent(context, UniverseActivity::class.java).putExtra("SingleTopicFragment.EXTRA_TOPIC", topic),
        false,
    )

    /**
     * The plan screen as a modal, with its default placement and no skip.
     */
    fun openSubscription(context: Context) =
        Navigator.startActivityHidingKeyboard(
            context,
            Intent(context, FentenoPlanActivity::class.java)
                .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default"),
            true,
        )

    /** Sign-in ([forceSignin]) or sign-up, from a page that can be gone back to. */
    fun openAuthentication(context: Context, forceSignin: Boolean) = Navigator.startActivityHidingKeyboard(
        context, AuthenticationActivity.IntentBuilder.createIntent(context, true, forceSignin), true,
    )

    /** The article's comments: the article goes through the data buffer under a fresh key. */
    fun openComments(context: Context, article: ArticleDetailsEntity): Boolean {
        // A random key keeps the article stored by each call apart from those stored by earlier
        // calls.
        val key = UUID.randomUUID().toString()
        val buffer = DataBufferProvider.Factory.defaultFactory
        // The default factory is added to the shared list only when it is missing, so repeated
        // calls do not register it twice.
        if (!DataBufferProvider.factories.contains(buffer)) DataBufferProvider.factories.add(buffer)
        // The entry is stored under the key plus the simple class name, but only the bare key goes
        // into the intent. The comments screen therefore has to add the same suffix to read the
        // article back.
        buffer.create<ArticleDetailsEntity>(key + ArticleDetailsEntity::class.java.simpleName).store(listOf(article))
        return Navigator.startActivityHidingKeyboard(
            context, Intent(context, CommentsActivity::class.java).putExtra("CommentsActivity.EXTRA_DATA_BUFFER_KEY", key), false,
        )
    }
}
