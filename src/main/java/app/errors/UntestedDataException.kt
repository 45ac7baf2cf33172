/*
 * Error naming a provider whose data still needs the stated testing.
 */
package app.errors

import app.provider.Provider

class UntestedDataException(provider: Provider, testing: String) : Throwable(
        "This data has not been enough tested (need more testing: ${testing}): $provider",
)
