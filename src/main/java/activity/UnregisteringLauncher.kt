/*
 * Uses the same launch flow as RegisteredLauncher: look up the key's request code, throw
 * IllegalStateException if there is none, add the key to pendingKeys, and dispatch. unregister()
 * hands the key to the registry's own unregister.
 */
package activity

import app.result.contract.ActivityResultContract

class UnregisteringLauncher<I, O>(
    val registry: ActivityResultRegistry,
    val key: String,
    val contract: ActivityResultContract<I, O>
) : ActivityResultLauncher<I>() {
    override fun launch(input: I?) {
        val requestCode = registry.keyToRequestCode[key]
        val i = requestCode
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
            registry.dispatch(
                resolvedRequestCode, contract as ActivityResultContract<Any, *>, input
            )
        } catch (e: Exception) {
            // Removing the key before rethrowing keeps a failed dispatch from leaving the key
            // pending.
            pendingKeys.remove(key)
            throw e
        }
    }

    fun unregister() {
        registry.unregister(key)
    }
}
