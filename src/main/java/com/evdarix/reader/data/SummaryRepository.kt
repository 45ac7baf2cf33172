/*
 * Loads a product's summary by reading summary/summary.json under the product's URI path and
 * parsing it with Gson into a Summary. A missing file raises FileNotFoundException before parsing
 * begins. A read failure, a parse failure or a missing required field is rethrown as an
 * IOException that names the product.
 */
package com.evdarix.reader.data

import com.google.gson.Gson
import com.evdarix.foundation.Product
import com.evdarix.reader.data.model.Summary
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal class SummaryRepository {

    private val gson: Gson by lazy {
        Gson()
    }

    @Throws(IOException::class)
    fun get(product: Product): Summary {

        val file = File(product.uri.path, "/summary/summary.json")
        // The existence check is outside the try, so a missing file reaches the caller as a
        // FileNotFoundException rather than the generic invalid-file error.
        if (!file.exists()) {
            throw FileNotFoundException("Product's summary does not exist for ${product.title}")
        }

        try {
            val json = file.reader().readText()
            val summary = gson.fromJson(json, Summary::class.java)
            // Gson ignores Kotlin nullability, so the required fields are checked here
            checkNotNull(summary.title)
            checkNotNull(summary.date)
            checkNotNull(summary.number)
            checkNotNull(summary.rubrics)
            checkNotNull(summary.articles)
            checkNotNull(summary.pages)
            return summary
        } catch (e: Exception) {
            throw IOException("Invalid summary.json file for ${product.title}", e)
        }
    }
}
