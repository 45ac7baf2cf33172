/*
 * Application class that inherits all of its behaviour from MainApplication unchanged.
 */
package fr.torrolix.midezo.clone

import app.startup.MainApplication

class MideZoApplication : MainApplication()
