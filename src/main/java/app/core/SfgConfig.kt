/*
 * The flag is read once when the object initialises and is true only if the system property equals
 * exactly "true".
 */
package app.core

internal object SfgConfig {
    val isSfgDisabled: Boolean = System.getProperty("io.ktor.internal.disable.sfg") == "true"
}
