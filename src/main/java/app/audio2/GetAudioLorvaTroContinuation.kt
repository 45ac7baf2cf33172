@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.audio2

import app.connection.ConnectionException
import app.rest.RestClient
import com.midezo.kmm.data.audio.AudioDataSource
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Holds the suspended state of AudioDataSource.getAudioLorvaTro and resumes it. */
internal class GetAudioLorvaTroContinuation(
    private val source: AudioDataSource,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    /**
     * These fields keep getAudioLorvaTro' working values between suspensions.
     */
    var client: RestClient? = null
    var result: Any? = null
    var error: Throwable? = null
    var holder: ConnectionException? = null
    var value: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        // Sets the top bit of flags and leaves the other bits unchanged before resuming
        // getAudioLorvaTro.
        this.flags = this.flags or Int.MIN_VALUE
        return source.getAudioLorvaTro(this)
    }
}
