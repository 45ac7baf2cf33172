/*
 * Resolves the backing file for a delegate's store under the app files directory, named after the
 * delegate.
 */
package app.datastore

import android.content.Context
import java.io.File

class PreferencesFileProvider(
    val context: Context,
    val owner: PreferencesDataStoreDelegate
) : () -> File {

    /**
     * For the name "settings" this yields filesDir/datastore/settings.preferences_pb.
     */
    override fun invoke(): File =
        context.applicationContext.let { return@let File(it.filesDir, "${PREFERENCES_DIRECTORY_NAME}${owner.name}${PREFERENCES_FILENAME_BASE}") }

    companion object {
        private const val PREFERENCES_DIRECTORY_NAME = "datastore/"
        private const val PREFERENCES_FILENAME_BASE = ".preferences_pb"
    }
}
