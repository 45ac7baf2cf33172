package testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The texts of [view] and its shown descendants, trimmed, in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString().trim())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Lets the main looper run, laying [activity]'s screen out on a phone's size, until [done] holds
 * on the texts it shows (15 s at most, for the stand-in server's answers); returns those texts.
 */
fun settle(activity: Activity, done: (List<String>) -> Boolean): List<String> {
    val root = activity.window.decorView
    var shown = emptyList<String>()
    val end = System.currentTimeMillis() + 15_000
    while (!done(shown) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        shown = texts(root)
        Thread.sleep(20)
    }
    return shown
}

/** [view] and all its descendants, shown or not, in layout order. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
