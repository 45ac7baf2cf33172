package app.runtime

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import app.imageloader.ImageLoader
import app.network.ConfigHolder
import app.network.ConnectivityNetworkObserver
import app.network.NetworkObserver
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Forwards memory trim callbacks to the image loader's memory cache and watches the network state.
 *
 * @property context The context to keep a reference to.
 * @param imageLoader The image loader.
 */
internal class ConnectivityCallbacks(
  imageLoader: ImageLoader,
  private val context: Context,
  isNetworkObserverEnabled: Boolean
) : ComponentCallbacks2 {

  /**
   * Held weakly so these callbacks never keep the image loader alive; once it is collected, the
   * next callback shuts everything down.
   */
  private val imageLoaderRef = WeakReference(imageLoader)

  private val networkObserver: NetworkObserver

  @Volatile
  private var connected: Boolean
  private val shutdown = AtomicBoolean(false)

  init {
    // Do not register the network observer if the ACCESS_NETWORK_STATE permission isn't present.
    networkObserver = if (isNetworkObserverEnabled) {
      val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
      if (connectivityManager != null &&
        ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED
      ) {
        // If constructing the connectivity observer throws, fall back to ConfigHolder instead of
        // failing construction.
        try {
          ConnectivityNetworkObserver(connectivityManager, this)
        } catch (e: Exception) {
          ConfigHolder()
        }
      } else {
        ConfigHolder()
      }
    } else {
      ConfigHolder()
    }

    // Read once here, after the observer has been chosen.
    connected = networkObserver.isConnected()
  }

  /**
   * Stop listening to the network and memory callbacks.
   */
  fun shutdown() {
    // getAndSet makes this idempotent, even across threads: only the first call unregisters and
    // stops the observer.
    if (shutdown.getAndSet(true)) return
    context.unregisterComponentCallbacks(this)
    networkObserver.shutdown()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    // A configuration change also serves as a check for a collected loader.
    if (imageLoaderRef.get() == null) {
      shutdown()
    }
  }

  override fun onLowMemory() {
    // Treated as the most severe trim level.
    onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
  }

  @Suppress("DEPRECATION")
  override fun onTrimMemory(level: Int) {
    val imageLoader = imageLoaderRef.get()
    if (imageLoader != null) {
      // Skipped when the memory cache resolves to null.
      imageLoader.memoryCacheLazy.value?.trimMemory(level)
    } else {
      shutdown()
    }
  }
}
