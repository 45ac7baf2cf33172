package midezo.midezo.iaudio.core.log

import android.util.Log

/**
 * Implementación por defecto del logger que usa Logcat nativo.
 *
 * Todos los mensajes se escriben en Logcat con la etiqueta "IAUDIO".
 *
 * @see IAudioLogger La interfaz que implementa esta clase
 */
internal class DefaultLogger : IAudioLogger {
    /**
     * All four levels share the "IAUDIO" tag, so filtering Logcat by that one tag shows every
     * level together.
     */
    companion object {
        private const val TAG = "IAUDIO"
    }

    /**
     * Registra un mensaje de error en nivel ERROR usando Logcat nativo.
     *
     * @param message El mensaje a registrar
     * @param throwable Excepción opcional a incluir en el log
     */
    override fun error(message: String, throwable: Throwable?) {
        // Log.e accepts a null throwable, so calls without an exception print only the message.
        Log.e(TAG, message, throwable)
    }

    /**
     * Registra un mensaje en nivel WARNING usando Logcat nativo.
     *
     * @param message El mensaje a registrar
     * @param throwable Excepción opcional a incluir en el log
     */
    override fun warning(message: String, throwable: Throwable?) {
        Log.w(TAG, message, throwable)
    }

    /**
     * Registra un mensaje informativo usando Logcat nativo.
     *
     * @param message El mensaje informativo a registrar
     */
    override fun info(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Registra un mensaje de debug usando Logcat nativo.
     *
     * @param message El mensaje de debug a registrar
     */
    override fun debug(message: String) {
        Log.d(TAG, message)
    }
}
