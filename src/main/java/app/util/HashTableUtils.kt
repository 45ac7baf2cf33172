/*
 * Holds two gate checks plus static helpers for a compact hash table, request copying and buffer
 * writes. isAllowed limits how often the file-descriptor directory is listed, using counters
 * shared in FdCounter. isAllowedFor admits only targets larger than 100 px on both sides. The
 * table helpers keep bucket heads in a byte, short or int array chosen by capacity and read them
 * back unsigned. Chains live in an interleaved int array, where a mask splits each entry into a
 * hash prefix and a 1-based next index.
 */
package app.util

import helpers.AttributesUtils

import android.os.SystemClock

import app.runtime.EnabledCheck
import app.runtime.FdCounter

import attrs.AttrKey
import attrs.AttrMap

import buffers.ByteChunk

import bytes.MemoryCopy

import calls.ClientCall
import calls.SavedClientCall

import http.DecodedParams
import http.HeaderValues
import http.ParamsBuilder
import http.ParamsFactory
import http.ParsedUrl
import http.QueryParser
import http.UrlBuilder
import http.UrlScheme

import io.ktor.utils.io.core.InsufficientSpaceException
import io.ktor.utils.io.z_2

import java.nio.ByteBuffer
import java.nio.ByteOrder

import request.ClientRequest
import request.RequestBuilder
import request.RequestKeys

import sizing.Extent
import sizing.TargetSize

import styles.TextStyle

import support.SupportUtils

import types.BodyType

import urls.UrlPaths

class HashTableUtils() : EnabledCheck {

    override fun isAllowed(): Boolean {
        // The counters are shared, so the test, the reset and the refresh all happen under
        // FdCounter.lock.
        synchronized(FdCounter.lock) {
            // Post-increment compares the old count. The directory is therefore listed again on
            // the 31st call after a refresh or once 30000 ms of uptime have passed, whichever
            // comes first. In between, the cached answer is returned.
            if (FdCounter.checksSinceLast++ >= 30 || SystemClock.uptimeMillis() > FdCounter.lastCheckTime + 30000) {
                FdCounter.checksSinceLast = 0
                FdCounter.lastCheckTime = SystemClock.uptimeMillis()
                // A null listing counts as zero entries and so reads as having capacity.
                val filesList: Array<String> = FdCounter.fdDirectory.list() ?: arrayOf()
                FdCounter.hasCapacity = filesList.size < 800
            }
            return FdCounter.hasCapacity
        }
    }

    override fun isAllowedFor(size: TargetSize): Boolean {
        val lengthOfAssetIfKnown: Extent? = size.width
        // A side that isn't Exact counts as Int.MAX_VALUE and so passes. For example, 200×50 px
        // gives false and 200×unknown gives true.
        val lengthA: Int = if (lengthOfAssetIfKnown is Extent.Exact) lengthOfAssetIfKnown.px else Int.MAX_VALUE
        if (lengthA > 100) {
            val lengthOfAssetIfKnown2: Extent? = size.height
            val lengthB: Int =
                if (lengthOfAssetIfKnown2 is Extent.Exact) lengthOfAssetIfKnown2.px else Int.MAX_VALUE
            if (lengthB > 100) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun newArrayForCapacity(capacity: Int): Any {
            if (capacity < 2 || capacity > (1 shl 30) || Integer.highestOneBit(
                    capacity
                ) != capacity
            ) {
                throw IllegalArgumentException("must be power of 2 between 2^1 and 2^30: $capacity")
            }
            // A capacity of 256 gives a ByteArray, 512 gives a ShortArray and 131072 gives an
            // IntArray.
            return if (capacity <= (1 shl 8)) {
                ByteArray(capacity)
            } else if (capacity <= (1 shl 16)) {
                ShortArray(capacity)
            } else {
                IntArray(capacity)
            }
        }

        @JvmStatic
        fun maskedMerge(current: Int, newValue: Int, mask: Int): Int {
            // Bits set in mask come from newValue and the other bits come from current. For
            // example, current 0xF0, newValue 0x0A and mask 0x0F give 0xFA.
            return (current and mask.inv()) or (newValue and mask)
        }

        @JvmStatic
        fun computeTableBytes(capacity: Int): Int {
            // Worked: capacity 16 gives 4 × 17 = 68, and capacity 64 gives 2 × 65 = 130.
            val bytesPerEntry: Int = if (capacity < (1 shl 5)) 4 else 2
            return bytesPerEntry * (capacity + 1)
        }

        @JvmStatic
        fun findEntry(
            localVarK: Any?,
            localVarV: Any?,
            localVarCapacity: Int,
            localVarTable: Any,
            localVarInterleavedTable: IntArray,
            localVarKeys: Array<Any?>,
            localVarValues: Array<Any?>?
        ): Int {
            // localVarCapacity acts as a bit mask here. The bits inside it select the slot and
            // hold the chain link, and the bits outside it hold the stored hash prefix.
            val localVarKeyHash: Int = HashMixer.smear(localVarK)
            // Example with mask 7: a smeared hash of 0x2B lands in slot 3 and is matched by its
            // prefix 0x28.
            val localVarSlot: Int = localVarKeyHash and localVarCapacity
            var localVarNextIndex: Int = getElement(localVarSlot, localVarTable)
            // Bucket heads and links are 1-based, so 0 marks an empty bucket or the end of a
            // chain.
            if (localVarNextIndex == 0) return -1
            val localVarHashPrefix: Int = localVarKeyHash and localVarCapacity.inv()
            var localVarPredIndex: Int = -1
            do {
                val localVarIndex: Int = localVarNextIndex - 1
                val localVarEntry: Int = localVarInterleavedTable[localVarIndex]
                // A match needs the same hash prefix and an equal key. If a values array is given,
                // the value must match too; a null array matches on the key alone.
                if ((localVarEntry and localVarCapacity.inv()) == localVarHashPrefix &&
                    SupportUtils.areEqual(localVarK, localVarKeys[localVarIndex]) &&
                    (localVarValues == null || SupportUtils.areEqual(localVarV, localVarValues[localVarIndex]))
                ) {
                    val localVarNext: Int = localVarEntry and localVarCapacity
                    // The match is unlinked. A chain head is replaced in its bucket; otherwise
                    // only the predecessor's link bits change and its prefix is kept. The keys and
                    // values arrays are left as they are, and the 0-based index is returned.
                    if (localVarPredIndex == -1) {
                        setElement(localVarSlot, localVarNext, localVarTable)
                    } else {
                        localVarInterleavedTable[localVarPredIndex] = maskedMerge(
                            localVarInterleavedTable[localVarPredIndex],
                            localVarNext,
                            localVarCapacity
                        )
                    }
                    return localVarIndex
                }
                localVarNextIndex = localVarEntry and localVarCapacity
                if (localVarNextIndex == 0) return -1
                localVarPredIndex = localVarIndex
            } while (true)
        }

        @JvmStatic
        fun mergeFrom(
            securityToken: TextStyle?,
            hosts: Array<String>?,
            securityTokens: Map<String, TextStyle>
        ): TextStyle? {
            // With no token, null hosts give null and one host gives its map entry, which is null
            // if absent. Several hosts give a new TextStyle chained with each entry in order. An
            // empty array falls through and returns null.
            var localSecurityToken: TextStyle? = securityToken
            if (localSecurityToken == null) {
                if (hosts == null) {
                    return null
                } else if (hosts.size == 1) {
                    return securityTokens[hosts[0]]
                } else if (hosts.size > 1) {
                    val localSecurityTokenTemp: TextStyle = TextStyle()
                    for (host: String in hosts) {
                        val curAuthDetails: TextStyle? = securityTokens[host]
                        localSecurityTokenTemp.chain(curAuthDetails)
                    }
                    return localSecurityTokenTemp
                }
            } else {
                // With a token, chain is called on that same object for each host, and the object
                // is then returned. chain's result is never used. A missing host passes null.
                if (hosts != null && hosts.size == 1) {
                    val authDetails: TextStyle? = securityTokens[hosts[0]]
                    localSecurityToken.chain(authDetails)
                    return localSecurityToken
                } else if (hosts != null && hosts.size > 1) {
                    for (host: String in hosts) {
                        val curAuthDetails: TextStyle? = securityTokens[host]
                        localSecurityToken.chain(curAuthDetails)
                    }
                }
            }

            return localSecurityToken
        }

        @JvmStatic
        suspend fun readFrame(call: ClientCall): SavedClientCall {
            val remoteChannel: z_2 = call.response().content()
            // The packet comes from g on the response content with Long.MAX_VALUE. Its bytes are
            // copied out, so the saved call carries the same client, request and response plus the
            // body as bytes.
            val packet = remoteChannel.g(Long.MAX_VALUE) as ReadPacket
            val bytes: ByteArray = PacketReader.readBytes(packet)
            return SavedClientCall(call.client, call.request(), call.response(), bytes)
        }

        @JvmStatic
        fun getElement(i: Int, obj: Any): Int {
            // The masks undo sign extension, so a stored 0xFF reads back as 255 rather than -1.
            return if (obj is ByteArray) {
                (obj.get(i)).toInt() and 255
            } else if (obj is ShortArray) {
                (obj.get(i)).toInt() and 65535
            } else {
                (obj as IntArray).get(i).toInt()
            }
        }

        @JvmStatic
        fun setElement(i: Int, value: Int, obj: Any) {
            // Values are cut to the array's width. Storing 300 into a ByteArray keeps 44.
            if (obj is ByteArray) {
                obj.set(i, value.toByte())
            } else if (obj is ShortArray) {
                obj.set(i, value.toShort())
            } else {
                (obj as IntArray).set(i, value.toInt())
            }
        }

        @JvmStatic
        fun applyRequest(requestBuilder: RequestBuilder, request: ClientRequest) {
            requestBuilder.setMethod(request.method())
            requestBuilder.body = request.content
            val key: AttrKey<BodyType> = RequestKeys.BODY_TYPE
            val attributes: AttrMap = requestBuilder.attributes
            // The body type is read from the builder's own attributes before the request's
            // attributes are merged in at the end. Any body type the merge adds is therefore not
            // seen here.
            val bodyType: BodyType? = attributes.getOrNull(key) as BodyType?
            requestBuilder.setBodyType(bodyType)
            val url: ParsedUrl = request.url()
            val urlBuilder: UrlBuilder = requestBuilder.url
            val protocol: UrlScheme = url.scheme
            urlBuilder.setScheme(protocol)
            urlBuilder.setHost(url.host)
            val port: Int = url.specifiedPort
            // A specified port of 0 counts as unset, so the scheme's default port is used.
            val explicitPort: Int? = if (port != 0) port else null
            urlBuilder.port = explicitPort ?: protocol.defaultPort
            UrlPaths.setPathSegments(urlBuilder, url.pathSegments())
            urlBuilder.user = url.user.value as String?
            urlBuilder.password = url.password.value as String?
            val newParameters: ParamsBuilder = ParamsFactory.create()
            // The query is parsed again into one builder, which serves as the encoded parameters
            // and, wrapped, as the decoded ones.
            newParameters.appendAll(QueryParser.parse(url.query.value as String))
            urlBuilder.encodedParameters = newParameters
            urlBuilder.parameters = DecodedParams(newParameters)
            urlBuilder.fragment = url.fragment.value as String
            urlBuilder.trailingQuery = url.trailingQuery
            val headers: HeaderValues = request.headers()
            // Headers are appended rather than replaced, so headers already on the builder stay.
            requestBuilder.headers.appendAll(headers)
            AttributesUtils.putAll(attributes, request.attributes())
        }

        @JvmStatic
        fun writeBuffer(buffer: ByteChunk, source: ByteBuffer) {
            val byteCount: Int = source.remaining()
            val requiredFreeSpace: Int = buffer.limit - buffer.writePosition
            // Free space counts only up to limit, not capacity. With limit 64 and writePosition
            // 60, at most 4 bytes fit.
            if (requiredFreeSpace < byteCount)
                throw InsufficientSpaceException("buffer content", byteCount, requiredFreeSpace)
            val dst: ByteBuffer = buffer.memory
            // The backing array is used only when it is accessible and writable. The copy does not
            // move source, so its position is set to limit by hand.
            if (source.hasArray() and !source.isReadOnly) {
                val bbWrap: ByteBuffer = ByteBuffer.wrap(
                    source.array(),
                    source.arrayOffset() + source.position(),
                    source.remaining()
                )
                    .slice()
                    .order(ByteOrder.BIG_ENDIAN)
                val providedByteCount: Int = source.remaining()
                MemoryCopy.copyTo(bbWrap, dst, 0, providedByteCount, buffer.writePosition)
                source.position(source.limit())
            } else {
                // Here put copies into a slice of the destination that starts at writePosition,
                // and put also consumes source.
                val otherDup: ByteBuffer = SupportUtils.sliceOf(dst, buffer.writePosition, source.remaining())
                otherDup.put(source)
            }
            // writePosition advances only after the copy, by the count taken before it.
            buffer.commitWritten(byteCount)
        }
    }

}
