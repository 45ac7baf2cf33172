/*
 * Holds two untyped values: either a loader and a cache store, or a 512-byte in-memory byte stream
 * with a data stream writing into it.
 */
package app.imagecache

import imageloader.RealImageLoader
import storage.CacheStore
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

internal class ByteStreamWriter {
    val buffer: Any
    val output: Any

    constructor(loader: RealImageLoader, cacheStore: CacheStore) {
        buffer = loader
        output = cacheStore
    }

    constructor() {
        val stream = ByteArrayOutputStream(512)
        buffer = stream
        output = DataOutputStream(stream)
    }
}
