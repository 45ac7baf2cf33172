// Stand-in for crash reporting (the Firebase libraries are not usable here): recorded exceptions
// are kept in memory and logged; nothing is sent to a host.
package com.google.firebase.crashlytics.ktx

import android.util.Log
import com.google.firebase.ktx.Firebase

class FirebaseCrashlytics internal constructor() {
    val recorded = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        recorded += throwable
        Log.w("Crashlytics", "Recorded non-fatal exception", throwable)
    }
}

private val instance = FirebaseCrashlytics()

val Firebase.crashlytics: FirebaseCrashlytics get() = instance
