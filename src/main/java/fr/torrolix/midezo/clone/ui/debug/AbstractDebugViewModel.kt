/*
 * Base debug view model that makes subclasses handle a click through clicked.
 */
package fr.torrolix.midezo.clone.ui.debug

import android.app.Application
import androidx.lifecycle.AndroidViewModel

abstract class AbstractDebugViewModel(application: Application) : AndroidViewModel(application) {
    abstract fun clicked()
}
