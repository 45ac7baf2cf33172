/*
 * Splits a response body into two channels. One channel feeds a copy that is handed to the
 * configured interceptor in a separately launched coroutine. The other channel continues down the
 * pipeline. The filter, when set, decides per call whether observation happens at all.
 */
package app.net.observer

import app.coroutines.ObserverContext
import app.net.calls.wrapWithContent
import client.call.HttpClient
import io.ktor.client.statement.HttpResponse
import io.ktor.util.InternalAPI
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.split
import io.ktor.utils.io.discard
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.launch

@OptIn(InternalAPI::class)
internal class ResponseObserverInstall internal constructor(
    private val config: BodyInterceptorConfig,
    private val _engine: HttpClient
) {
    internal suspend fun install(scope: PipelineContext<HttpResponse, Unit>, response: HttpResponse) {
        val filter = config.filter
        // A null filter observes every response, and a filter returning false leaves the response
        // untouched.
        if (filter != null && !filter(response.call)) return

        val content = response.content

        // Hands the copy to the interceptor, then drains whatever it left unread; failures are ignored
        class ResponseBodyCopy(private val copy: HttpResponse) {
            suspend fun run() {
                runCatching { config.interceptor(copy) }
                val c = copy.content
                if (!c.isClosedForRead) {
                    runCatching { c.discard() }
                }
            }
        }

        val (responseCopy, responseReader) = content.split(response)
        val proceedResponse = response.call.wrapWithContent(responseReader).response
        val observedResponse = response.call.wrapWithContent(responseCopy).response

        val observerContext = coroutineContext[ObserverContext] ?: EmptyCoroutineContext
        // The coroutine is launched on the client and not awaited, so the pipeline proceeds
        // without waiting for the interceptor. The caller's ObserverContext is carried over when
        // present.
        _engine.launch(observerContext) { ResponseBodyCopy(observedResponse).run() }

        scope.proceedWith(proceedResponse)
    }
}
