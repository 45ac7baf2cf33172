package testing

import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The example publication's release folder copied into [folder], its two-page PDF kept under each of
 * [pdfNames] and its material rewritten by [material], opened by the reader's data source.
 */
fun exampleRelease(folder: File, pdfNames: List<String>, material: (String) -> String): XmlPdfReaderDataSource {
    val example = File("stubs/content-example/kiosk/files/p1")
    val copy = File(folder, "p1")
    example.copyRecursively(copy)
    File(copy, "issue.pdf").delete()
    pdfNames.forEach { File(example, "issue.pdf").copyTo(File(copy, it)) }
    File(copy, "material.xml").writeText(material(File(example, "material.xml").readText()))
    return XmlPdfReaderDataSource(ReaderSettings()).apply {
        init(RuntimeEnvironment.getApplication(), copy.absolutePath)
    }
}

/** A zip archive of [entries] (path in the archive to content), in their order. */
fun zipOf(vararg entries: Pair<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { out ->
    ZipOutputStream(out).use { zip ->
        entries.forEach { (name, content) ->
            zip.putNextEntry(ZipEntry(name))
            zip.write(content)
            zip.closeEntry()
        }
    }
}.toByteArray()
