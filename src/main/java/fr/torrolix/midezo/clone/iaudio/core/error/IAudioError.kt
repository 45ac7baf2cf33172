/*
 * Groups the SDK's exception types as nested classes: an abstract SDKException base with server
 * and URL conversion subclasses, a singleton error for use before initialization, and a data
 * integrity exception with no message.
 */
package fr.torrolix.midezo.clone.iaudio.core.error

class IAudioError {
    abstract class SDKException(message: String?, cause: Throwable?) : Exception(message, cause) {
        internal class ServerError() : SDKException("Failed to communicate with server", null)
        internal class URLConversionException protected constructor() : SDKException(null, null)
    }

    sealed class ConfigurationException {
        object IAudioUninitialized : IllegalStateException("IAudio sdk has not yet been initialized. Please call IAudio.initialize first.")
    }

    class DataIntegrityException : Exception()
}
