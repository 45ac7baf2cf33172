/*
 * Gathers Android helpers for reading asset text, running work on the main thread, checking
 * network connectivity and URL-encoding values.
 */
package app.util5

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import app.tasks3.MainThreadRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URLEncoder

object Utils {
    fun readAssetText(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use {
            Pd.W_2.e(it)
        }
    } catch (e: Exception) {
        // Any failure, including a missing asset, is printed and turned into null.
        e.printStackTrace()
        null
    }

    fun runOnMainThread(block: () -> Unit) {
        // Each call launches in a new scope on the main dispatcher, so the block is dispatched
        // rather than run inline.
        CoroutineScope(CoroutineContexts.mainContext).launch {
            block()
        }
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network or missing capabilities yields false.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only Wi-Fi, cellular or Ethernet transports count, so a network that reports only a
        // Bluetooth transport returns false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    fun postToMainThread(block: () -> Unit) {
        // This posts directly to the main Looper's queue, so the coroutine exception handler is
        // not involved.
        Handler(Looper.getMainLooper()).post(MainThreadRunnable(block))
    }

    /**
     * The Lazy object itself is exposed, so callers read lazyInstance.value, and the initializer
     * runs only on first access.
     */
    val lazyInstance = lazy {
        N9.F_2(N9.F_2.a_2())
    }

    /**
     * URLEncoder turns spaces into +, and a literal plus is already encoded as %2B. For example,
     * "a b+c" becomes a%20b%2Bc.
     */
    fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
