/*
 * Always saves the fixed string "2" under "userType_key", whatever the earlier value.
 */
package app.storage

fun Storage.updateUserType() {
    val editor = preferences.edit()
    val userType = 2.toString()
    editor.putString("userType_key", userType)
    editor.apply()
}
