package com.evdarix.onereader.utils

import android.os.Handler
import android.os.Looper

/**
 * In order to simplify the application flow implementation (sometimes on Service, sometimes on UiActivity) we propose
 * these utilities methods
 *
 * @param action: the UI action to execute
 */
fun runOnUiThread(action: () -> Unit) {
    // Always queued, even from the main thread, so it runs later, never inline.
    Handler(Looper.getMainLooper()).post { action.invoke() }
}

/**
 * This method compact the Threading code into a no boilerplate method
 *
 * @param action: the BackgroundThread action to execute
 */
fun runOnBGThread(action: () -> Unit) {
    // Starts a new thread per call; exceptions never reach the caller.
    Thread { action.invoke() }.start()
}
