package webcallbacks

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import fr.torrolix.midezo.clone.utils.WebViewUtils
import kotlin.jvm.internal.Ref

/**
 * Hands the result of the font-size script to [onResult].
 */
class FontSizeResultCallback(private val onResult: (String) -> Unit) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) = onResult(value ?: "")
}

/**
 * Clears [isPageActive] once the observed lifecycle is destroyed, so a late page finish is dropped.
 */
class PageActiveObserver(private val isPageActive: Ref.BooleanRef) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        isPageActive.element = event != Lifecycle.Event.ON_DESTROY
    }
}

/**
 * On page finish: applies the font ratio, then calls [onPageLoaded] once the script ran.
 */
open class PageFinishedHandler(private val fontSizeRatio: Float, private val onPageLoaded: () -> Unit) {
    operator fun invoke(view: WebView?, url: String?) {
        if (view == null) return onPageLoaded()
        with(WebViewUtils) { view.setFontSize(fontSizeRatio) { onPageLoaded() } }
    }
}

/**
 * The same work as [PageFinishedHandler], for the chrome client of a video-enabled web view.
 */
class WebPageLoadedCallback(fontSizeRatio: Float, onPageLoaded: () -> Unit) : PageFinishedHandler(fontSizeRatio, onPageLoaded)

/**
 * Keeps [parent] from stealing the gesture while the web view is touched, so the web view scrolls.
 */
class ScrollTouchListener(private val parent: View) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event?.actionMasked
        (parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        return false
    }
}
