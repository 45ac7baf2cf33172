/*
 * Gives access to the app's Settings through a single getter.
 */
package app.registry;

import app.settings.Settings;

public interface RegistryProvider {
    Settings getSettings();
}
