/*
 * Treats each emitted value as a profile result and hands it to a ProfileValidationWorker launched
 * on the UI dispatcher, sharing profileRef and the error callback.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.presentation.uiDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ValidationResultCollector<T>(
    private val scope: CoroutineScope,
    private val profileRef: Ref.ObjectRef<ProfileEntity>,
    private val onError: (Throwable) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val worker = ProfileValidationWorker(
            result = value as CachableResultWrapper<ProfileEntity>,
            profileRef = profileRef,
            onError = onError
        )
        // emit returns once the coroutine is launched, so the flow does not wait for the worker
        // and several workers can be pending at once.
        scope.launch(uiDispatcher, block = worker)
    }
}
