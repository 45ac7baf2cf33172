/*
 * Unrelated helpers that share no state. The two PolymorphicBase extensions turn a failed subtype
 * lookup into a reportUnregisteredSubtype call. The suspending helpers adapt observer- and
 * channel-based calls for use in coroutines.
 */
package app.serializers

import android.net.Uri
import androidx.lifecycle.C_2
import androidx.lifecycle.t_2
import bytes.readAllBytes
import channels.closeChannels
import channels.copyChannelTo
import io.ktor.utils.io.L
import io.ktor.utils.io.a_2
import io.ktor.utils.io.z_2
import java.io.Serializable
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import observers.ResumingObserver
import serialencoding.CompositeValueDecoder
import serialformat.FormatEncoder
import serialinternal.PolymorphicBase
import serialinternal.reportUnregisteredSubtype

/**
 * Returns true at the first char that is either outside ASCII or a letter of any script. For
 * example, "123" gives false, "a1" and "é" give true, and an empty string gives false.
 */
fun containsNonAsciiLetter(s: String): Boolean {
    for (c in s) {
        if (c.code >= 128 || Character.isLetter(c)) {
            return true
        }
    }
    return false
}

/**
 * If computing the replacement throws, the original e is thrown instead, so this function always
 * ends in a throw.
 */
fun rethrowUnwrapped(e: Throwable): Nothing {
    val copy: Throwable? = try {
        L.b(e, e)
    } catch (ignored: Throwable) {
        null
    }
    throw copy ?: e
}

@OptIn(DelicateCoroutinesApi::class)
fun z_2.linkChannels(
    first: a_2,
    second: a_2? = null
) {
    // Unconfined starts the copy at once on the caller's thread, and GlobalScope lets it outlive
    // the caller. Both channels are closed with the cause whether the copy completes, fails or is
    // cancelled.
    GlobalScope.launch(Dispatchers.Unconfined) {
        copyChannelTo(this@linkChannels, first, second)
    }.invokeOnCompletion { cause ->
        closeChannels(first, second, cause)
    }
}

fun PolymorphicBase<*>.findSubclassSerializer(
    decoder: CompositeValueDecoder,
    klassName: String?
): Deserializer<*> =
    findDeserializerOrNull(decoder, klassName) ?: reportUnregisteredSubtype(klassName, baseClass)

fun PolymorphicBase<*>.findPolymorphicSerializer(
    encoder: FormatEncoder,
    value: Any
): ValueSerializer<*> = findSerializerOrNull(encoder, value)
    .let { serializer ->
        return if (serializer == null) {
            // simpleName is null for anonymous classes, so the class's toString is used as the
            // reported name instead.
            val actualClass = value::class
            val actualBaseClass = baseClass
            val closestName = actualClass.simpleName
            reportUnregisteredSubtype(closestName ?: actualClass.toString(), actualBaseClass)
        } else serializer
    }

fun Uri?.isMediaStoreUri(): Boolean {
    return this != null &&
            "content" == scheme &&
            "media" == authority
}

/**
 * Registers an observer that resumes the caller, and removes it again once resumed or cancelled.
 */
suspend fun t_2.await() {
    var observer: C_2? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val resumingObserver = ResumingObserver(continuation)
            observer = resumingObserver
            this@await.a(resumingObserver)
        }
    } finally {
        // observer is assigned before it is registered, so this removal also runs after
        // cancellation or a failed registration.
        observer?.let { this@await.c(it) }
    }
}

suspend fun z_2.readSerializableFromChannel(): Serializable {
    return readAllBytes(g(Long.MAX_VALUE))
}
