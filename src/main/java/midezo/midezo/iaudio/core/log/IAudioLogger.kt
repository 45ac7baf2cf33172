package midezo.midezo.iaudio.core.log

/**
 * Interfaz para el logger interno de IAudio con niveles de log jerárquicos.
 *
 * ## Jerarquía de Niveles (de menos a más severo)
 *
 * 1. **DEBUG** - Información de depuración detallada para desarrollo
 * 2. **INFO** - Información general sobre el funcionamiento normal
 * 3. **WARNING** - Condiciones inesperadas que se pueden recuperar
 * 4. **ERROR** - Fallos que requieren atención
 *
 * @see DefaultLogger Implementación por defecto sobre Logcat
 */
interface IAudioLogger {
    /**
     * Registra un mensaje de error indicando un fallo que requiere atención.
     *
     * @param message Mensaje descriptivo del error
     * @param throwable Excepción asociada (opcional)
     */
    fun error(message: String, throwable: Throwable? = null)

    /**
     * Registra un mensaje de advertencia indicando condiciones inesperadas
     * que se pueden recuperar.
     *
     * @param message Mensaje descriptivo de la advertencia
     * @param throwable Excepción asociada (opcional)
     */
    fun warning(message: String, throwable: Throwable? = null)

    /**
     * Registra un mensaje informativo sobre el funcionamiento normal de IAudio.
     *
     * @param message Mensaje informativo
     */
    fun info(message: String)

    /**
     * Registra un mensaje de debug con información detallada para desarrollo.
     *
     * @param message Mensaje de debug detallado
     */
    fun debug(message: String)
}
