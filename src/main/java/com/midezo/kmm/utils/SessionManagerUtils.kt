/*
 * A session counts as active only when both access and refresh tokens exist; the last signed-in
 * mail is kept in preference storage.
 */
package com.midezo.kmm.utils

import com.midezo.kmm.di.DI
import fr.priralin.kmm.core.auth.SessionManager

object SessionManagerUtils {
    val SessionManager.hasAnActiveSession get(): Boolean = run {
        getAccessToken() != null && getRefreshToken() != null
    }

    // Reading the stored mail clears it
    var lastSessionMail: String?
        get() {
            val mail = DI.preferenceStorage.getString("KEY_LAST_CONNECTED_USER_MAIL")
            // Clearing after the read makes the mail a one-shot value.
            DI.preferenceStorage.putString("KEY_LAST_CONNECTED_USER_MAIL", null)
            return mail
        }
        internal set(value) {
            DI.preferenceStorage.putString("KEY_LAST_CONNECTED_USER_MAIL", value)
        }
}
