/*
 * Continuation for AudioDataSource.getAudio whose fields carry that function's working values
 * across suspensions. When resumed, invokeSuspend stores the Result, marks flags and calls
 * getAudio again with this same object so it can continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.audio2

import app.connection.ConnectionException
import app.rest.RestClient
import com.midezo.kmm.data.audio.AudioDataSource
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Holds the suspended state of AudioDataSource.getAudio and resumes it. */
internal class GetAudioContinuation(
    private val source: AudioDataSource,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var dataSource: AudioDataSource? = null
    var client: RestClient? = null
    var result: Any? = null
    var error: Throwable? = null
    var holder: ConnectionException? = null
    var value: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        // Int.MIN_VALUE has only the sign bit set, so the OR makes flags negative and keeps the
        // lower bits: flags 1 becomes -2147483647.
        this.flags = this.flags or Int.MIN_VALUE
        return source.getAudio(this)
    }
}
