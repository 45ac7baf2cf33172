// Stand-in for the purchase SDK's date helpers (not served by any registry).
package io.fenteno.views

import java.time.Instant

/** Now, in ISO 8601 (UTC): the form the SDK stores its dates in, which sorts as time does. */
fun getCurrentDate(): String = Instant.now().toString()

@get:JvmName("currentDateValue")
val currentDate: String get() = getCurrentDate()
