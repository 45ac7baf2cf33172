/*
 * Streams an HTTP response body into a flow collector as FileSegment chunks, then emits one empty
 * segment flagged as the end. invoke reads the body as a ByteReadChannel in reads capped by
 * restClient.bufferSize, and each chunk carries the total length and the bytes counted so far.
 */
package app.rest

import app.storage.download.FileMetadata
import app.storage.download.FileSegment
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentLength
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.isEmpty
import io.ktor.utils.io.core.readBytes
import kotlinx.coroutines.flow.FlowCollector

class DownloadFileFromUrlBodyContinuation(
    private val restClient: RestClientBase,
    private val collector: FlowCollector<FileSegment>
) {
    suspend operator fun invoke(
        response: HttpResponse,
    ) {
        val channel = response.body<ByteReadChannel>()
        // A missing Content-Length becomes -1, which also switches off the running byte count
        // below.
        val contentLength = response.contentLength() ?: -1L
        var downloadedSize: Long = 0
        while (!channel.isClosedForRead) {
            val packet = channel.readRemaining(restClient.bufferSize)
            while (!packet.isEmpty) {
                val data = packet.readBytes()
                if (contentLength != -1L) {
                    // With bufferSize 512 and a 1000-byte body, the chunks report 512 and then
                    // 1000.
                    downloadedSize += data.size
                }

                collector.emit(
                    FileSegment(
                        segment = data,
                        meta = FileMetadata(contentLength, readByte = downloadedSize),
                        isEnd = false
                    )
                )
            }
        }
        // The end marker sets readByte to contentLength, so it reports -1 when the length is
        // unknown.
        collector.emit(
            FileSegment(
                segment = byteArrayOf(),
                meta = FileMetadata(contentLength, readByte = contentLength),
                isEnd = true
            )
        )
    }
}
