/*
 * Gives access to a bridge session, which may be null.
 */
package app.zipline

interface SessionProvider {
    val session: ZiplineBridgeSession?
}
