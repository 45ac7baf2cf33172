/*
 * Saves the given consent flag as a boolean under "userConsent_key" in preferences.
 */
package app.storage

fun Storage.updateUserConsent(consent: Boolean) {
    val editor = preferences.edit()
    editor.putBoolean("userConsent_key", consent)
    editor.apply()
}
