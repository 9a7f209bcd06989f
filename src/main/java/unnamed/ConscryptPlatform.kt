package unnamed

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

internal object ConscryptPlatform : TlsPlatform {
    override fun isSupported(): Boolean = ConscryptSupport.isSupported()

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<HttpProtocol>) {
        // Non-Conscrypt sockets are left untouched.
        if (isConscrypt(sslSocket)) {
            // Session tickets and the SNI hostname are set only when a hostname is given. ALPN
            // protocols are always set.
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(sslSocket, true)
                Conscrypt.setHostname(sslSocket, hostname)
            }
            val names = ProtocolNegotiation.alpnProtocolNames(protocols).toTypedArray()
            Conscrypt.setApplicationProtocols(sslSocket, names)
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return when {
            isConscrypt(sslSocket) -> Conscrypt.getApplicationProtocol(sslSocket)
            else -> null
        }
    }

    override fun isConscrypt(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    /**
     * This returns null when Conscrypt is not supported.
     */
    fun getIfAvailable(): TlsPlatform? {
        return if (ConscryptSupport.isSupported()) ConscryptPlatform else null
    }
}
