/*
 * Remembers, per product, whether a page ad has already been shown. It stores a boolean in the
 * private "ONE_READER_ADVERT" preferences, and every get and set reopens those preferences, so
 * nothing is cached here.
 */
package com.evdarix.reader.advert

import android.content.Context
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.reader.XmlPdfReaderDataSource

class EvdaRixPageAdRepository(private val xmlPdfReaderDataSource: XmlPdfReaderDataSource) : PageAdRepository {

    override var didPresentPageAd: Boolean
        get() {
            val sharedPreferences = xmlPdfReaderDataSource.context.getSharedPreferences("ONE_READER_ADVERT", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean(pathKey, false)
        }
        set(value) {
            val sharedPreferences = xmlPdfReaderDataSource.context.getSharedPreferences("ONE_READER_ADVERT", Context.MODE_PRIVATE)
            sharedPreferences.edit().putBoolean(pathKey, value).apply()
        }

    private val pathKey: String
        get() {
            val pathSegments = xmlPdfReaderDataSource.product.path.pathSegments
            // The key is the last three segments of the product path joined with "/", so
            // /data/a/b/c/d gives "b/c/d"; a path with fewer segments just yields a shorter key.
            return pathSegments.takeLast(3).joinToString(separator = "/")
        }
}
