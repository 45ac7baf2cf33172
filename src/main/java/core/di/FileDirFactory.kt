/*
 * Returns a value picked by id: FileStorage on fileDir for 0, PLYManager.l() for any other id.
 */
package core.di

import fr.priralin.kmm.core.storage.file.FileStorage
import io.fenteno.managers.PLYManager

@Suppress("FunctionName")
class FileDirFactory(
    private val `$id`: Int
) : Function0<Any?> {
  override fun invoke(): Any? = when (`$id`) {
      0 -> FileStorage(FileStorage.fileDir)
      else -> PLYManager.l()
  }
}
