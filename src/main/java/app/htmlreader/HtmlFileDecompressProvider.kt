/*
 * Extracts a zip archive into a target directory, creating that directory and the parent folders
 * of each file as needed.
 */
package app.htmlreader

import app.util4.copyStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

class HtmlFileDecompressProvider {

    companion object {
        /**
         * Lives on the companion, so callers such as the view model factory call it without
         * creating an instance.
         */
        fun unzip(zipFile: File, targetDirectory: File) {
            if (!targetDirectory.exists()) targetDirectory.mkdirs()
            // use closes the archive even when extraction throws, and the exception still reaches
            // the caller, which deletes the partial output.
            ZipFile(zipFile).use { zip ->
                zip.entries().asSequence().forEach { entry ->
                    zip.getInputStream(entry).use { input ->
                        val file = File(targetDirectory.toString() + File.separator + entry.name)
                        // Entries whose path leads outside the target directory are skipped
                        if (!file.canonicalPath.startsWith(targetDirectory.canonicalPath + File.separator)) return@use
                        // Directory entries only create folders, while a file entry first creates
                        // its parent folder, because an archive may list a file before its
                        // directory.
                        if (!entry.isDirectory) {
                            file.parentFile?.mkdirs()
                            input.copyStream(FileOutputStream(file))
                        } else {
                            File(file.toString()).mkdirs()
                        }
                    }
                }
            }
        }
    }
}
