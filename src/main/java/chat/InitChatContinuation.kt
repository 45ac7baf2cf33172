// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package chat

import app.rest.RestClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import java.io.Serializable

/**
 * Holds values for ChatDataSource.initChat across a suspension; resuming it hands the same object
 * back to initChat.
 */
class InitChatContinuation(
    val dataSource: ChatDataSource,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var chatSource: RestClient? = null
    var chatId: Any? = null
    var chatMessage: Any? = null
    var chatPayload: Serializable? = null
    var chatClient: RestClient? = null
    var chatKey: String? = null
    // Holds the raw resumed value; starts out as null.
    var chatResult: Result<Any?> = Result.success(null)
    /**
     * Starts at 0 and changes only through the sign-bit OR in invokeSuspend.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        chatResult = result
        // OR with Int.MIN_VALUE sets only the sign bit and keeps the lower bits, so a state of 1
        // becomes Int.MIN_VALUE + 1.
        state = state or Int.MIN_VALUE
        return dataSource.initChat(this)
    }
}
