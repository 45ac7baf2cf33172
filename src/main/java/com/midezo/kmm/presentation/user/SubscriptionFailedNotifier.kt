/*
 * Reports a failed subscription check by passing false to the result callback, then the profile
 * held in the shared reference at call time.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.user.ProfileEntity
import kotlin.jvm.internal.Ref

class SubscriptionFailedNotifier(
    private val onResult: (Boolean) -> Unit,
    private val onProfile: (ProfileEntity) -> Unit,
    private val profileRef: Ref.ObjectRef<ProfileEntity>
) {

    fun notifyFailed() {
        onResult(false)
        onProfile(profileRef.element)
    }
}
