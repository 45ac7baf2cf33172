/*
 * Reports a failed subscription check on the UI dispatcher. dispatch builds a
 * SubscriptionFailedNotifier from the stored callbacks and reference, then launches it in the
 * given scope. The callbacks run later and read profileRef only when that coroutine runs.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.presentation.uiDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ValidationDispatcher(
    private val scope: CoroutineScope,
    private val onResult: (Boolean) -> Unit,
    private val onProfile: (ProfileEntity) -> Unit,
    private val profileRef: Ref.ObjectRef<ProfileEntity>
) {

    fun dispatch() {
        val notifier = SubscriptionFailedNotifier(onResult, onProfile, profileRef)
        scope.launch(uiDispatcher) {
            notifier.notifyFailed()
        }
    }
}
