/*
 * Saves the given timestamp as a long under "lastPingTimeStamp_key" in preferences.
 */
package app.storage

fun Storage.updateLastPingTimeStamp(timeStamp: Long) {
    val editor = preferences.edit()
    editor.putLong("lastPingTimeStamp_key", timeStamp)
    editor.apply()
}
