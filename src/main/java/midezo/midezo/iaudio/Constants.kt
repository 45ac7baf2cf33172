/*
 * Holds the log tag and the seek steps in milliseconds.
 */
package midezo.midezo.iaudio

internal object Constants {
    const val TAG = "IAUDIO"
    const val SEEK_FORWARD_TIME = 15000L // 15 seconds in milliseconds
    const val SEEK_BACKWARD_TIME = 15000L
}
