/*
 * Supplies the connection's handshake peer certificates as X509Certificate, and throws when there
 * is no handshake.
 */
package app.net.connection

import java.security.cert.X509Certificate

class PeerCertificateSupplier(val connection: RealConnection) : () -> List<X509Certificate> {
    override fun invoke(): List<X509Certificate> = connection.handshake!!.peerCertificates.map { it as X509Certificate }
}
