package app.content

import android.content.res.Configuration
import util.Consumer

/**
 * Represents an entity that is notified about configuration changes (see [Configuration]).
 */
interface ConfigurationChangeSource {
    /**
     * Registers [listener] to receive notifications about configuration changes.
     */
    fun addOnConfigurationChangedListener(listener: Consumer<Configuration>)

    /**
     * Unregisters previously [registered][addOnConfigurationChangedListener] [listener].
     */
    fun removeOnConfigurationChangedListener(listener: Consumer<Configuration>)
}
