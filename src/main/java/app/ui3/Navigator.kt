package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import logging.Logger2
import web.browser.BrowserLauncher

fun Context.buildViewIntent(url: String): Intent {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    // Starting an activity from a non-Activity context needs a new task, otherwise Android throws.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return intent
}

fun addNewTaskFlags(intent: Intent) {
    val new = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    intent.flags = intent.flags or new
}

fun Context.openUrl(url: String) {
    // In-app deep links take priority, and nothing external is launched when one is handled.
    if (handleDeepLink(this, Uri.parse(url), false)) {
        return
    }
    val uriObject = Uri.parse(url)
    when (uriObject.scheme) {
        "https", "http" -> {
            BrowserLauncher().build().launch(this, uriObject)
            return
        }
        "mailto" -> {
            // SENDTO with a mailto URI matches only apps that handle email.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityHidingKeyboard(intent, false)
            return
        }
    }

    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivityHidingKeyboard(intent, false)
}

fun Context.startActivityHidingKeyboard(i: Intent, keepInMemory: Boolean): Boolean {
    val act = this as? Activity
    act?.let { a ->
        println("hideKeyboard")
        val manager = a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = a.currentFocus
        // If nothing has focus, a detached View supplies the window token.
        manager.hideSoftInputFromWindow((currentFocus ?: View(a)).windowToken, 0)
    }
    var ok = false
    // Launch failures such as no matching app are logged and reported as false rather than thrown.
    try {
        startActivity(i)
        // The transition only applies when the context is an Activity, and the current screen
        // fades out.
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

fun Context.startActivities(i: List<Intent>, keepInMemory: Boolean) {
    val act = this as? Activity
    act?.let { a ->
        println("hideKeyboard")
        val manager = a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = a.currentFocus
        manager.hideSoftInputFromWindow((currentFocus ?: View(a)).windowToken, 0)
    }
    try {
        // Only intents that some activity can handle are started
        startActivities(i.filterTo(ArrayList()) { it.resolveActivity(packageManager) != null }.toTypedArray())
        if (keepInMemory) {
            (this as? Activity)?.apply {
                overridePendingTransition(R.anim.do_nothing, android.R.anim.fade_out)
            }
        }
    } catch (e: Exception) {
        Logger2.error("Fail to start activity", e)
    }
}

fun Context.sendEmail(recipient: String, subject: String?, text: String?) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        // The bare mailto limits matching to email apps, while the recipient travels in
        // EXTRA_EMAIL.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null body leaves EXTRA_TEXT unset.
        if (text != null) {
            putExtra(Intent.EXTRA_TEXT, text)
        }
    }
    startActivityHidingKeyboard(intent, false)
}
