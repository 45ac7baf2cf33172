/*
 * Returns a value picked by id: a FileStorage, Unit, PLYManager.f(), or a ProfileStore for any id
 * above 2.
 */
package core.di

import app.di.AppDependencies
import app.user.presenter.ProfileStore
import fr.priralin.kmm.core.storage.FileStorage
import io.fenteno.managers.PLYManager

@Suppress("FunctionName")
class ServiceFactory(
    private val `$id`: Int
) : Function0<Any?> {
  override fun invoke(): Any? = when (`$id`) {
      0 -> FileStorage(FileStorage.storageDir)
      1 -> Unit
      2 -> PLYManager.f()
      else -> ProfileStore(AppDependencies.user, AppDependencies.topic)
  }
}
