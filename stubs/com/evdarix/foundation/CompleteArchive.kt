// Stand-in for the reader SDK's publication archive (com.evdarix.foundation), which no registry
// serves: a downloaded publication is a zip of its release folder, and unpackTo writes its
// entries into the given folder.
package com.evdarix.foundation

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

class CompleteArchive(private val context: FoundationContext, private val file: File) {

    /** Writes every entry under [directory]; throws IOException when the file holds none. */
    fun unpackTo(directory: File) {
        var entries = 0
        ZipInputStream(file.inputStream().buffered()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val target = File(directory, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                }
                entries++
            }
        }
        if (entries == 0) {
            directory.deleteRecursively()
            throw IOException("Not a publication archive: ${file.name}")
        }
    }
}
