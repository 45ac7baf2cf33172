/*
 * Holds one SharedInstance, created when the object is first accessed.
 */
package app.util

object InstanceHolder {

    @JvmField
    val instance: SharedInstance = SharedInstance()
}
