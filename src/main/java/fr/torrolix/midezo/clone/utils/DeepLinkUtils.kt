/*
 * Routes the app's navigation: it builds intents for its screens, launches them through
 * IntentUtils, and turns incoming URIs into screens in handleLinks. handleLinks tests a URI in a
 * fixed order: relative path, store link, https link on the news site, then the midezo scheme. It
 * returns whether it routed the URI. Most open methods wrap one intent builder in
 * IntentUtils.safeLaunchIntent and return its Boolean, and the legal and contact openers call
 * TrackerManager only after a launch returned true. The object holds no fields, so each call
 * depends only on its arguments, the Context resources and the Fenteno and TrackerManager
 * singletons.
 */
package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes

import com.midezo.kmm.Constants
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.utils.UrlParseUtils

import fr.torrolix.midezo.clone.R
import analytics.Tracker.OpeningSource
import analytics.TrackerManager
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.accessibility.AccessibilityActivity
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import fr.torrolix.midezo.clone.ui.authentication.pasword.ChangePasswordActivity
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import fr.torrolix.midezo.clone.ui.customization.TopicPreferencesActivity
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity
import fr.torrolix.midezo.clone.ui.onboarding.notifications.OnboardingNotificationActivity
import fr.torrolix.midezo.clone.ui.onboarding.part1.OnboardingPart1Activity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingFavoritesActivity
import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.FavoriteArticlesActivity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity
import fr.torrolix.midezo.clone.ui.stories.StoriesActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.ui.subscription.SubscriptionManagementActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import app.ui3.DeepLinks

import io.fenteno.ext.Fenteno

object DeepLinkUtils {

    /**
     * Only builds the intent. openAuthentication and openAuthenticationOverMain launch it, and the
     * Fenteno branch of handleLinks builds the same intent with skip disabled.
     */
    fun getAuthenticationIntent(context: Context, skipEnabled: Boolean, onLogin: Boolean = false, followWithSubscription: Boolean = true, prefilledEmail: String? = null): Intent {
        return AuthenticationActivity.IntentBuilder.createIntent(context, skipEnabled, onLogin, followWithSubscription, prefilledEmail)
    }

    /**
     * Builds without launching. With the defaults it targets the HOME tab with no search text.
     */
    fun getMainIntent(context: Context, startOnView: MainActivity.Tab = MainActivity.Tab.HOME, searchInput: String? = null): Intent {
        return MainActivity.IntentBuilder.createIntent(context, startOnView, searchInput)
    }

    fun buildArticleUrl(context: Context, articleId: String): String {
        return Uri.Builder().scheme("midezo").authority(context.getString(R.string.deeplink_scheme_article)).appendPath(articleId).build().toString()
    }

    /**
     * Same shape as buildArticleUrl, with the topic authority. The topic branch of handleLinks
     * reads the id back by joining all path segments with "/".
     */
    fun buildTopicUrl(context: Context, topicId: String): String {
        return Uri.Builder().scheme("midezo").authority(context.getString(R.string.deeplink_scheme_topic)).appendPath(topicId).build().toString()
    }

    /**
     * Returns true when a branch routed the URI, and false for null input or when no branch
     * matched. Some branches return the launcher's result, while others return true whatever the
     * launch did. When addMainActivityToBackstack is true, a HOME-tab main intent is launched
     * before the target, or placed ahead of it.
     */
    fun handleLinks(context: Context, data: Uri?, addMainActivityToBackstack: Boolean): Boolean {
        data ?: return false

        // deal with url without prefix
        if (data.isRelative) {
            val siteUri = Uri.parse("https://www.news-site.example/")
            val newUri = data.buildUpon().scheme(siteUri.scheme).authority(siteUri.authority).build()
            return IntentUtils.safeLaunchIntent(context, IntentUtils.buildWebIntent(context, newUri.toString()))
        }

        // deal with playstore
        if (data.scheme == "market" || data.toString().startsWith("https://play.google.com/store/apps/details")) {
            return data.getQueryParameter("id")?.let { appId ->
                IntentUtils.openPlayStore(context, appId)
                true
            } ?: false
        }

        // Site links are classified by UrlParseUtils.redirectTo on the full URL string. The when
        // expression covers every redirection type, so every link on this host returns inside this
        // block.
        if (data.scheme == "https" &&
            data.host == "www.news-site.example"
        ) {
            val urlType = UrlParseUtils.redirectTo(data.toString())
            return when (urlType) {
                is UrlParseUtils.UriRedirectionType.Article -> {
                    // The main screen is launched first only when asked. Then the article starts
                    // with comments off and OpeningSource.EXTERNAL, and the branch returns true.
                    if (addMainActivityToBackstack) {
                        IntentUtils.safeLaunchIntent(context, MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.HOME, null))
                    }
                    context.startActivity(DeepLinks.createArticleIntent(context, urlType.id, false, OpeningSource.EXTERNAL))
                    true
                }

                // The Home and Kiosque branches return the launcher's result for the matching main
                // tab.
                UrlParseUtils.UriRedirectionType.Home -> {
                    IntentUtils.safeLaunchIntent(context, MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.HOME, null))
                }

                is UrlParseUtils.UriRedirectionType.Kiosque -> {
                    IntentUtils.safeLaunchIntent(context, MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.KIOSK, null))
                }

                // The unchanged URL opens in WebViewActivity, titled with the app name. asModal is
                // left to the String overload's default of false.
                UrlParseUtils.UriRedirectionType.InAppBrowser -> {
                    if (addMainActivityToBackstack) IntentUtils.safeLaunchIntent(context, MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.HOME, null))

                    openWebView(context, context.getString(R.string.app_name), data.toString())
                }

                // Unsupported site links return false here and are not tried against the
                // midezo hosts.
                UrlParseUtils.UriRedirectionType.NotSupported -> false
            }
        }

        // midezo links are routed by host, which each branch compares against a resource string.
        // If two of those resources held the same value, the earlier branch would win.
        if (data.scheme == "midezo") {
            val host = data.host
            // A branch either yields an intent for the launch below, or launches and returns
            // itself (search, kiosk, page, or a ready Fenteno link). An unknown host yields null
            // and so returns false.
            val intent: Intent? = when (host) {
                context.getString(R.string.deeplink_scheme_article) -> {
                    data.pathSegments.firstOrNull()?.let { articleID ->
                        DeepLinks.createArticleIntent(context, articleID, data.pathSegments.lastOrNull() == context.getString(R.string.deeplink_path_article_comments), OpeningSource.DEEPLINK)
                    } ?: return false
                }

                context.getString(R.string.deeplink_scheme_topic) -> {
                    val universeName = data.pathSegments.joinToString("/")
                    Intent(context, UniverseActivity::class.java).putExtra("SingleTopicFragment.EXTRA_TOPIC_ID", universeName)
                }

                context.getString(R.string.deeplink_scheme_account) -> Intent(context, ProfileActivity::class.java)
                // A subscription link opens the plan screen as a modal with skip disabled.
                context.getString(R.string.deeplink_scheme_subscription) -> fentenoPlanIntent(context, true, false)
                context.getString(R.string.deeplink_scheme_personalization) -> TopicPreferencesActivity.ModalIntentFactory.createIntent(context, true)
                // The notifications screen is marked as not coming from onboarding, using the same
                // extra key as openNotifications.
                context.getString(R.string.deeplink_scheme_pushtags) -> Intent(context, NotificationsActivity::class.java).putExtra("NotificationsActivity.EXTRA_FROM_ON_BOARDING", false)
                context.getString(R.string.deeplink_scheme_search) -> {
                    // The last path segment, if any, becomes the search input on the MENU tab.
                    // This branch and the kiosk branch ignore addMainActivityToBackstack and
                    // return true whatever the launch result.
                    IntentUtils.safeLaunchIntent(context, MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.MENU, data.pathSegments.lastOrNull()))
                    return true
                }

                context.getString(R.string.deeplink_scheme_kiosk) -> {
                    IntentUtils.safeLaunchIntent(context, MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.KIOSK, null))
                    return true
                }

                context.getString(R.string.deeplink_scheme_page) -> {
                    // Page paths map to the contact and legal openers, each opened as a modal, and
                    // the branch returns that opener's result. An unknown path, or no path at all,
                    // returns false.
                    data.pathSegments.firstOrNull()?.let { urlPath ->
                        return when (urlPath) {
                            "contact" -> openContact(context, true)
                            "politique-de-confidentialite" -> openPrivacyPolicy(context, true)
                            "mentions-legales" -> openLegalMentions(context, true)
                            "cgv" -> openCGV(context, true)
                            "cgu" -> openCGU(context, true)
                            else -> false
                        }
                    } ?: return false
                }

                // If Fenteno does not handle the link, the intent is null and the result is
                // false. If it does handle the link and is ready, true is returned with nothing
                // launched here. Otherwise the authentication screen opens with skip disabled and
                // the subscription step following.
                context.getString(R.string.deeplink_scheme_fenteno) -> {
                    (Fenteno.isDeeplinkHandled(data)).takeIf { it }?.let {
                        if (Fenteno.readyToOpenDeeplink) {
                            return true
                        }
                        AuthenticationActivity.IntentBuilder.createIntent(context, false, false, true, null)
                    }
                }

                else -> null
            }

            // The flag passed to safeLaunchIntents is true only for the article, subscription and
            // account hosts. Every other midezo host passes false.
            val shouldBeAddedToBackstack: Boolean = when (host) {
                context.getString(R.string.deeplink_scheme_article),
                context.getString(R.string.deeplink_scheme_subscription),
                context.getString(R.string.deeplink_scheme_account) -> true
                else -> false
            }
            // With addMainActivityToBackstack the list is [HOME main intent, target], otherwise
            // just [target]. true is returned once the list is handed to safeLaunchIntents, and
            // false only when no intent was produced.
            return intent?.let {
                val list = if (!addMainActivityToBackstack) listOf(it) else listOf(
                    MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.HOME, null), it
                )
                IntentUtils.safeLaunchIntents(context, list, shouldBeAddedToBackstack)
                true
            } ?: false
        }
        // Any other scheme, such as http, or https on another host, falls through to false.
        return false
    }

    fun openAccessibilitySettings(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, AccessibilityActivity.intent(context))
    }

    fun openAppNotificationSettings(context: Context) {
        val intent = when {
            // From API 26 the system's per-app notification settings open for this package in a
            // new task. Older versions get the app details page, addressed by a package: URI. The
            // launch result is discarded.
            BuildUtils.isSDK26OrAbove -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            else -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.parse("package:" + context.packageName))
        }
        IntentUtils.safeLaunchIntent(context, intent)
    }

    fun openArticle(context: Context, article: ArticleEntity): Boolean {
        // The single article is shown as index 0 of a one-item list. The article openers all pass
        // true as the launcher's third argument.
        return IntentUtils.safeLaunchIntent(context, ArticlesActivity.IntentBuilder.createIntent(0, context, listOf(article)), true)
    }

    fun openArticleFromId(context: Context, articleId: String, showComments: Boolean): Boolean {
        // OpeningSource.APP separates in-app opens from the EXTERNAL and DEEPLINK sources that
        // handleLinks passes.
        return IntentUtils.safeLaunchIntent(context, DeepLinks.createArticleIntent(context, articleId, showComments, OpeningSource.APP), true)
    }

    fun openArticle(context: Context, article: ArticleDetailsEntity): Boolean {
        return IntentUtils.safeLaunchIntent(context, ArticlesActivity.intentWithArticleDetails(context, listOf(article), 0), true)
    }

    fun openArticles(context: Context, articles: List<ArticleEntity>, article: ArticleEntity): Boolean {
        // indexOf matches by equals, so the article must be in the list by equality. For example,
        // [a, b, c] with b opens at index 1, and a missing article throws instead of opening at
        // -1.
        val articleIndex = articles.indexOf(article)
        if (articleIndex == -1) {
            throw IllegalArgumentException("Article:$article not found in articles:${articles.map { it.id }}")
        }
        return IntentUtils.safeLaunchIntent(context, ArticlesActivity.IntentBuilder.createIntent(articleIndex, context, articles), true)
    }

    fun openAuthentication(
        context: Context,
        skipEnabled: Boolean,
        onLogin: Boolean = false,
        followWithSubscription: Boolean = true,
        prefilledEmail: String? = null):
            Boolean {
        return IntentUtils.safeLaunchIntent(context, getAuthenticationIntent(context, skipEnabled, onLogin, followWithSubscription, prefilledEmail), true)
    }

    fun openAuthenticationOverMain(context: Context, prefilledEmail: String? = null) {
        // Both intents go to safeLaunchIntents as one list with authentication last. It opens with
        // skip disabled, onLogin true and the subscription step following.
        IntentUtils.safeLaunchIntents(
            context,
            listOf(
                MainActivity.IntentBuilder.createIntent(context, MainActivity.Tab.HOME, null),
                getAuthenticationIntent(context, false, true, true, prefilledEmail)
            ),
            true
        )
    }

    fun openCGU(context: Context, asModal: Boolean): Boolean {
        // Tracking fires only after a launch that returned true, so a failed launch records
        // nothing. openCGV, openContact, openLegalMentions and openPrivacyPolicy follow the same
        // pattern.
        val result = openWebView(context, R.string.cgu_label, Constants.URL_CGU, asModal)
        if (result) {
            TrackerManager.instance.trackCguOpened()
        }
        return result
    }

    fun openCGV(context: Context, asModal: Boolean): Boolean {
        val result = openWebView(context, R.string.cgv_label, Constants.URL_CGV, asModal)
        if (result) {
            TrackerManager.instance.trackCgvOpened()
        }
        return result
    }

    fun openChangePassword(context: Context, forgotten: Boolean): Boolean {
        // Always passes false as the launcher's third argument. forgotten only goes into the
        // screen's intent.
        return IntentUtils.safeLaunchIntent(context, ChangePasswordActivity.intent(context, forgotten), false)
    }

    fun openCityPicker(context: Context, asModal: Boolean): Boolean {
        // The intent carries no extras, so asModal reaches only the launcher.
        return IntentUtils.safeLaunchIntent(context, Intent(context, SearchCityActivity::class.java), asModal)
    }

    fun openComments(context: Context, articleDetail: ArticleDetailsEntity): Boolean {
        return DeepLinks.openComments(context, articleDetail)
    }

    fun openContact(context: Context, asModal: Boolean): Boolean {
        // Unlike the other legal pages, contact opens through IntentUtils.buildWebIntent rather
        // than WebViewActivity.
        val result = IntentUtils.safeLaunchIntent(context, IntentUtils.buildWebIntent(context, Constants.URL_CONTACT), asModal)
        if (result) {
            TrackerManager.instance.trackContactOpened()
        }
        return result
    }

    fun openFavoriteArticles(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, FavoriteArticlesActivity::class.java))
    }

    fun openLegalMentions(context: Context, asModal: Boolean): Boolean {
        val result = openWebView(context, R.string.legal_mentions_label, Constants.URL_LEGAL_MENTIONS, asModal)
        if (result) {
            TrackerManager.instance.trackCgvOpened()
        }
        return result
    }

    fun openLocalData(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, LocalDataActivity::class.java), false)
    }

    /**
     * applyOn runs on the built intent before launch, so callers can add flags or extras, for
     * example openMainActivity(ctx) { addFlags(...) }.
     */
    fun openMainActivity(context: Context, startOnView: MainActivity.Tab = MainActivity.Tab.HOME, searchInput: String? = null, applyOn: Intent.() -> Unit = {}): Boolean {
        val intent = MainActivity.IntentBuilder.createIntent(context, startOnView, searchInput)
        intent.applyOn()
        return IntentUtils.safeLaunchIntent(context, intent)
    }

    fun openNewsletters(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, NewslettersActivity.intent(context))
    }

    fun openNotificationOnboarding(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, OnboardingNotificationActivity::class.java))
    }

    fun openNotifications(context: Context, fromOnBoarding: Boolean): Boolean {
        // fromOnBoarding goes under the same extra key that the pushtags deep link always sets to
        // false.
        return IntentUtils.safeLaunchIntent(context, Intent(context, NotificationsActivity::class.java).putExtra("NotificationsActivity.EXTRA_FROM_ON_BOARDING", fromOnBoarding))
    }

    fun openOnboardingFavorites(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, OnboardingFavoritesActivity::class.java))
    }

    fun openOnboardingPart1(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, OnboardingPart1Activity::class.java))
    }

    fun openOnboardingPart3(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, OnboardingPart3Activity::class.java))
    }

    fun openPersonalData(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, PersonalDataActivity.intent(context))
    }

    fun openPrivacyPolicy(context: Context, asModal: Boolean): Boolean {
        val result = openWebView(context, R.string.privacy_policy_label, Constants.URL_PRIVACY, asModal)
        if (result) {
            TrackerManager.instance.trackLegalPageOpened()
        }
        return result
    }

    fun openProfile(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, ProfileActivity::class.java), true)
    }

    fun openProfileEditInfo(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, ProfileEditInfoActivity::class.java))
    }

    fun openStories(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, Intent(context, StoriesActivity::class.java), true)
    }

    fun openSubscription(context: Context, skipEnabled: Boolean, asModal: Boolean): Boolean {
        // asModal goes both into the plan intent's extra and to the launcher, and skipEnabled only
        // into the extra.
        return IntentUtils.safeLaunchIntent(context, fentenoPlanIntent(context, asModal, skipEnabled), asModal)
    }

    fun openSubscriptionManagement(context: Context): Boolean {
        return IntentUtils.safeLaunchIntent(context, SubscriptionManagementActivity.intent(context), true)
    }

    fun openTopic(context: Context, topic: TopicEntity): Boolean {
        // This passes the whole TopicEntity under EXTRA_TOPIC. The topic deep link instead passes
        // only a joined id string under EXTRA_TOPIC_ID.
        return IntentUtils.safeLaunchIntent(context, Intent(context, UniverseActivity::class.java).putExtra("SingleTopicFragment.EXTRA_TOPIC", topic))
    }

    fun openTopicPreferences(context: Context, asAModal: Boolean): Boolean {
        return IntentUtils.safeLaunchIntent(context, TopicPreferencesActivity.ModalIntentFactory.createIntent(context, asAModal), asAModal)
    }

    fun openWebView(context: Context, @StringRes title: Int, url: String, asModal: Boolean): Boolean {
        // Resolves the title resource to a string, then passes the same asModal to WebViewActivity
        // and to the launcher.
        return IntentUtils.safeLaunchIntent(context, WebViewActivity.IntentBuilder.createIntent(context, context.getString(title), url, asModal), asModal)
    }

    /**
     * Relaunches the launcher activity in a new task, then exits the current process
     */
    fun restartApplication(context: Context) {
        // If the package has no launch intent or component, nothing happens and the process keeps
        // running. Otherwise exit(0) runs right after the launch call, whatever that call
        // returned.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.also { componentName ->
            val intent = Intent.makeRestartActivityTask(componentName)
            IntentUtils.safeLaunchIntent(context, intent)
            Runtime.getRuntime().exit(0)
        }
    }

    fun openWebView(context: Context, title: String, url: String, asModal: Boolean? = false): Boolean {
        // A null asModal counts as false in both places it is used.
        return IntentUtils.safeLaunchIntent(context, WebViewActivity.IntentBuilder.createIntent(context, title, url, asModal ?: false), asModal ?: false)
    }

    /**
     * Used by the subscription deep link (modal, skip disabled) and by openSubscription. The
     * placement id is always "default".
     */
    private fun fentenoPlanIntent(context: Context, asModal: Boolean, skipEnabled: Boolean) =
        Intent(context, FentenoPlanActivity::class.java)
            .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", asModal)
            .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", skipEnabled)
            .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
}
