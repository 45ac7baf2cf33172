package analytics.processing

import analytics.core.matchesPattern
import analytics.model.EventPropertyKey
import analytics.model.Property

/** Tells whether a property's name is one of [keys] or matches one of their patterns */
internal fun propertyKeyMatcher(keys: Set<EventPropertyKey>): (Property) -> Boolean = { p ->
    EventPropertyKey(p.name) in keys || keys.any { matchesPattern(it.name, p.name) }
}

/** Ends [requestJob] once the engine job it is attached to completes */
internal fun requestCompletionHandler(requestJob: ud.D0_2): (Throwable?) -> Unit = { error ->
    if (error != null) {
        // A failure is passed on with its cause, while normal completion simply completes
        // requestJob.
        fc.z_2.a.b("Cancelling request because engine Job failed with error: $error")
        requestJob.c(D4.c_2.d("Engine failed", error))
    } else {
        fc.z_2.a.b("Cancelling request because engine Job completed")
        requestJob.complete()
    }
}
