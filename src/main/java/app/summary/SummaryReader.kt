/*
 * Loads a product's summary.json from its content directory and parses it with a Gson instance
 * that is created on first use. It then rejects any summary that lacks one of its required fields.
 */
package app.summary

import app.content2.ContentEntry
import com.google.gson.Gson
import com.evdarix.reader.data.model.Summary
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

internal class SummaryReader {
    private val gsonLazy = lazy { Gson() }

    fun readSummary(product: ContentEntry): Summary {
        val summaryFile = File(product.uri.path, "/summary/summary.json")
        // The check runs before the try block, so a missing file stays a FileNotFoundException
        // rather than being wrapped as an IOException.
        if (!summaryFile.exists()){
            throw FileNotFoundException("Product's summary does not exist for ${product.title}")
        }

        val summary : Summary
        try {
            summary = gsonLazy.value.fromJson(
                InputStreamReader(FileInputStream(summaryFile), Charsets.UTF_8).readText(),
                Summary::class.java
            )
            // Gson can leave fields null when keys are absent, so each required field is checked
            // here; a null throws IllegalStateException, which the catch below turns into an
            // IOException.
            checkNotNull(summary.title)
            checkNotNull(summary.date)
            checkNotNull(summary.number)
            checkNotNull(summary.rubrics)
            checkNotNull(summary.articles)
            checkNotNull(summary.pages)
        } catch (e: Exception) {
            // Parse, read and null-check failures all end up here, with the original exception
            // kept as the cause.
            throw IOException("Invalid summary.json file for ${product.title}", e)
        }
        return summary
    }
}
