/*
 * Provides the coroutine contexts for main-thread and background work.
 */
package fr.priralin.kmm.core.presentation

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

val uiDispatcher: CoroutineContext
    get() = Dispatchers.Main

/**
 * threadName is ignored; each call returns Dispatchers.Default.
 */
fun dispatchOnContext(threadName: String): CoroutineContext = Dispatchers.Default

val defaultDispatcher: CoroutineContext
    get() = Dispatchers.Default
