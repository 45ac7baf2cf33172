/*
 * Wraps an existing call and its response around an in-memory body, so the body can be replayed
 * from the same bytes; the call reports itself reusable.
 */
package client.call

import app.util4.toReadChannel
import client.engine.NetworkEngine
import client.request.IHttpCall
import client.response.HttpResponse

class ByteArrayHttpCall(
    client: NetworkEngine,
    httpCall: IHttpCall,
    response: HttpResponse,
    private val bodyBytes: ByteArray,
) : NetworkClient(
    client = client,
) {

    override val isReusable: Boolean = true

    init {
        call = DelegatingHttpCall(this, httpCall)
        this.response = ByteArrayHttpResponse(this, bodyBytes, response)
    }

    /**
     * Each call builds a new channel over the same bytes, so every reader starts at the first
     * byte.
     */
    override suspend fun getBody() = bodyBytes.toReadChannel()
}
