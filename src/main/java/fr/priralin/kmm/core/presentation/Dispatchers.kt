package fr.priralin.kmm.core.presentation

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

actual val uiDispatcher: CoroutineContext
    get() = Dispatchers.Main

/**
 * On JVM, threadName is ignored; every call shares Dispatchers.Default.
 */
actual fun dispatchOnContext(threadName: String): CoroutineContext = Dispatchers.Default

actual val defaultDispatcher: CoroutineContext
    get() = Dispatchers.Default
