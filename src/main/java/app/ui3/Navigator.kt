/*
 * Builds and starts intents that leave the current screen: web links, mail, sharing and system
 * settings. openUrl first offers the link to DeepLinks, then sends http and https to a Custom Tab,
 * mailto to a send intent, and any other scheme to a browsable view intent. Most paths start
 * through startActivityHidingKeyboard, which hides the soft keyboard when the context is an
 * Activity, catches any failure and returns whether the start went through.
 */
package app.ui3

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.logging.AppLogger
import androidx.browser.customtabs.CustomTabsIntent
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import fr.torrolix.midezo.clone.R

object Navigator {

@JvmStatic
fun createViewIntent(context: Context, url: String): Intent = with(context) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    // Starting an activity from a context that is not an Activity, such as the application
    // context, needs FLAG_ACTIVITY_NEW_TASK.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return intent
}

@JvmStatic
fun addNewTaskFlags(intent: Intent) {
    // CLEAR_TASK only works together with NEW_TASK. The pair is ORed in, so flags already set on
    // the intent are kept.
    val new = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    intent.flags = intent.flags or new
}

@JvmStatic
fun openUrl(context: Context, url: String): Unit = with(context) {
    // When DeepLinks reports that it handled the URI, nothing else is started.
    if (DeepLinks.handleDeepLink(this, Uri.parse(url), false)) {
        return
    }
    val uriObject = Uri.parse(url)
    // Matching is case-sensitive on the scheme as parsed. A URL with no scheme gives null and
    // falls through to the generic view intent below.
    when (uriObject.scheme) {
        "https", "http" -> {
            try {
                // Inside apply, this is the CustomTabsIntent and this@with is the caller's
                // context. A missing browser is only logged, and the fallback view intent is not
                // tried.
                CustomTabsIntent.Builder().build()
                    .apply { if (this@with !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                    .launchUrl(this, uriObject)
            } catch (e: ActivityNotFoundException) {
                Log.e(null, "Fail to start activity", e)
            }
            return
        }
        "mailto" -> {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            // Unlike the other paths, NEW_TASK is added here whatever the context type.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityHidingKeyboard(this, intent, false)
            return
        }
    }

    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivityHidingKeyboard(this, intent, false)
}

/**
 * Returns true only when startActivity did not throw. Any exception is logged and gives false.
 */
@JvmStatic
fun startActivityHidingKeyboard(context: Context, intent: Intent, keepInMemory: Boolean): Boolean = with(context) {
    (this as? Activity)?.let { activity ->
        println("hideKeyboard")
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        manager.hideSoftInputFromWindow((currentFocus ?: View(activity)).windowToken, 0)
    }
    var ok = false
    try {
        startActivity(intent)
        // keepInMemory only changes the transition: the new screen enters with R.anim.do_nothing
        // while the current one fades out. Nothing is finished.
        if (keepInMemory) {
            (this as? Activity)?.apply {
                overridePendingTransition(R.anim.do_nothing, android.R.anim.fade_out)
            }
        }
        ok = true
    } catch (e: Exception) {
        Log.e(null, "Fail to start activity", e)
    }
    return ok
}

/**
 * The intents are started as one back stack, with the last one on top. Failures go to AppLogger,
 * and nothing is returned.
 */
@JvmStatic
fun startActivities(context: Context, intents: List<Intent>, isOpeningFromOutsideApp: Boolean): Unit = with(context) {
    (this as? Activity)?.let { activity ->
        println("hideKeyboard")
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        manager.hideSoftInputFromWindow((currentFocus ?: View(activity)).windowToken, 0)
    }
    try {
        // Only intents that some activity can handle are started
        startActivities(intents.filterTo(ArrayList()) { it.resolveActivity(packageManager) != null }.toTypedArray())
        if (isOpeningFromOutsideApp) {
            (this as? Activity)?.apply {
                overridePendingTransition(R.anim.do_nothing, android.R.anim.fade_out)
            }
        }
    } catch (e: Exception) {
        AppLogger.error("Fail to start activity", e)
    }
}

@JvmStatic
fun sendEmail(context: Context, recipient: String, subject: String?, text: String?): Unit = with(context) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // The bare mailto: data limits handlers to mail apps. The recipient goes in EXTRA_EMAIL as
        // a one-element array because that extra takes a String array.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null text leaves out the body extra entirely.
        if (text != null) {
            putExtra(Intent.EXTRA_TEXT, text)
        }
    }
    startActivityHidingKeyboard(this, intent, false)
}

/** The site's help page. */
@JvmStatic
fun openFaq(context: Context) = openUrl(context, constantsproviders.sitePage("faq"))

/** The signed-in reader's comments page on the site. */
@JvmStatic
fun openComments(context: Context) = openUrl(context, constantsproviders.sitePage("mon-compte/commentaires"))

/** Offers the app's store link to the apps that share text. */
@JvmStatic
fun openShare(context: Context) {
    // A package name p gives a link ending in details?id=p.
    val link = "https://play.google.com/store/apps/details?id=" + context.packageName
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)).putExtra(Intent.EXTRA_TEXT, link)
    // With a null title, the chooser shows its default title.
    startActivityHidingKeyboard(context, Intent.createChooser(send, null), false)
}

/** The app's page in the system settings. */
@JvmStatic
fun openAppInfo(context: Context) =
    startActivityHidingKeyboard(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)), false)

/**
 * Offers the article's title and share link to any app that takes plain text.
 */
@JvmStatic
fun share(context: Context, article: ArticleDetailsEntity) {
    val intent = Intent(Intent.ACTION_SEND)
        .putExtra(Intent.EXTRA_SUBJECT, article.title)
        .putExtra(Intent.EXTRA_TEXT, article.shareUrl)
        .setType("text/plain")
    // Unlike openShare, the chooser here is given a title from a string resource.
    startActivityHidingKeyboard(context, Intent.createChooser(intent, context.getString(R.string.text_article_action_share)), false)
}
}
