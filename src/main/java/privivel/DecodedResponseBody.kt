/*
 * ResponseBody over an already decoded source that keeps the original media type.
 */
package privivel

import app.fs.BufferedSource
import app.fs.PeekableSource
import okhttp3.MediaType
import okhttp3.ResponseBody

class DecodedResponseBody(private val mediaType: MediaType?,
                          private val bodySource: PeekableSource) : ResponseBody() {
    override fun contentType() =
            mediaType

    /**
     * -1 reports an unknown length, since the decoded size is not known in advance.
     */
    override fun contentLength() =
            -1L

    override fun source(): BufferedSource =
            bodySource
}
