/*
 * Launches a contract through a shared registry. It looks up the request code stored for its key,
 * adds the key to the registry's pendingKeys, then asks the registry to dispatch. If dispatch
 * throws, the key is removed from pendingKeys and the exception is rethrown, so a failed launch
 * leaves no pending entry behind.
 */
package activity

import app.result.contract.ActivityResultContract

class RegisteredLauncher<I, O>(
    val registry: ActivityResultRegistry,
    val key: String,
    val contract: ActivityResultContract<I, O>
) : ActivityResultLauncher<I>() {
    override fun launch(input: I?) {
        val requestCode = registry.keyToRequestCode[key]
        val i = requestCode
        // With no request code for the key, launch fails before pendingKeys is touched.
        if (i == null) {
            throw IllegalStateException(
                ("Attempting to launch an unregistered ActivityResultLauncher with contract " +
                    contract + " and input " + input + ". You must ensure the ActivityResultLauncher is " +
                    "registered before calling launch().").toString()
            )
        }
        val resolvedRequestCode: Int = i.toInt()
        val pendingKeys = registry.pendingKeys
        pendingKeys.add(key)
        try {
            registry.dispatch(resolvedRequestCode, contract as ActivityResultContract<Any, *>, input)
        } catch (e: Exception) {
            pendingKeys.remove(key)
            throw e
        }
    }
}
