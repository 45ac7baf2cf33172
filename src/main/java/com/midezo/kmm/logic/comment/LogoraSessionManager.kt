/*
 * Stores a single user token in preference storage under one fixed key, reading storage on every
 * get and writing it on every set.
 */
package com.midezo.kmm.logic.comment

import com.midezo.kmm.di.DI

internal object LogoraSessionManager {

    private object LogoraSessionManagerKeys {
        const val KEY_LOGORA_USER_TOKEN = "LPK_SESSION_LogoraSessionManager.KEY_LOGORA_USER_TOKEN"
    }

    var token: String?
        get() = DI.preferenceStorage.getString(LogoraSessionManagerKeys.KEY_LOGORA_USER_TOKEN)
        set(value) {
            DI.preferenceStorage.putString(LogoraSessionManagerKeys.KEY_LOGORA_USER_TOKEN, value)
        }
}
