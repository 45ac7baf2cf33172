/*
 * Saves the given timestamp under "previousSessionLastPingTimeStamp_key", kept separate from the
 * current ping key.
 */
package app.storage

fun Storage.updatePreviousSessionLastPingTimeStamp(timeStamp: Long) {
    val editor = preferences.edit()
    editor.putLong("previousSessionLastPingTimeStamp_key", timeStamp)
    editor.apply()
}
