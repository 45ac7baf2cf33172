/*
 * Saves the string form of gson.i's result for the session under "session_key" in preferences.
 */
package app.storage

import app.session.Session

fun Storage.setSession(session: Session) {
    val editor = preferences.edit()
    val key = gson.i(session).toString()
    editor.putString("session_key", key)
    editor.apply()
}
