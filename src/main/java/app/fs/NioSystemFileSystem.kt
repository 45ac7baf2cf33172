/*
 * Reads file metadata and performs atomic moves through java.nio and maps the results into okio
 * types. metadataOrNull reads basic attributes without following links and resolves a link target
 * only when the entry is itself a symbolic link. It returns null when the attributes can't be
 * read. atomicMove rethrows NIO failures as java.io exceptions.
 */
package app.fs

import okio.FileMetadata
import okio.Path
import okio.Path.Companion.toPath
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption.NOFOLLOW_LINKS
import java.nio.file.NoSuchFileException
import java.nio.file.StandardCopyOption.ATOMIC_MOVE
import java.nio.file.StandardCopyOption.REPLACE_EXISTING
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

internal class NioSystemFileSystem : JvmSystemFileSystem() {

  override fun metadataOrNull(path: Path): FileMetadata? {
    val nioPath = path.toNioPath()
    var basicMetadata: BasicFileAttributes? = null
    try {
      // NOFOLLOW_LINKS makes a symbolic link report its own attributes, so isSymbolicLink can be
      // true. A missing or unreadable path leaves basicMetadata null.
      basicMetadata = Files.readAttributes(
        nioPath, BasicFileAttributes::class.java, NOFOLLOW_LINKS
      )
    } catch (ignore: FileSystemException) {
    }
    var symlinkTarget: java.nio.file.Path? = null
    if (basicMetadata != null && basicMetadata.isSymbolicLink) {
      symlinkTarget = Files.readSymbolicLink(nioPath)
    }
    return if (basicMetadata != null) {
      FileMetadata(isRegularFile = basicMetadata.isRegularFile,
        isDirectory = basicMetadata.isDirectory,
        symlinkTo = symlinkTarget?.toString()?.toPath(),
        size = basicMetadata.size(),
        createdAtMillis = basicMetadata.creationTime()?.toNullableMillis(),
        lastModifiedAtMillis = basicMetadata.lastModifiedTime()?.toNullableMillis(),
        lastAccessedAtMillis = basicMetadata.lastAccessTime()?.toNullableMillis()
      )
    } else null
  }

  override fun atomicMove(source: Path, target: Path) {
    try {
      Files.move(source.toNioPath(), target.toNioPath(), ATOMIC_MOVE, REPLACE_EXISTING)
    } catch (e: NoSuchFileException) {
      // NIO's missing-file exception becomes FileNotFoundException and keeps its message.
      throw FileNotFoundException(e.message)
    } catch (e: UnsupportedOperationException) {
      throw IOException("atomic move not supported")
    }
  }

  override fun toString() = "NioSystemFileSystem"

  private companion object {
    // A time of 0 is reported as absent.
    fun FileTime.toNullableMillis(): Long? {
      val millis = toMillis()
      // For example, FileTime.fromMillis(0) yields null, while FileTime.fromMillis(1500) yields
      // 1500.
      return if (millis == 0L) null else millis
    }
  }
}
