/*
 * Adapts Conscrypt's TLS extensions to the TlsPlatform interface. Support is detected by whether
 * OkHttp's own Conscrypt platform can be built. Socket configuration and protocol lookup act only
 * when the given socket is a Conscrypt socket; for any other socket they do nothing or return
 * null.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt

internal object ConscryptPlatform : TlsPlatform {
    override fun isSupported(): Boolean = okhttp3.internal.platform.ConscryptPlatform.buildIfSupported() != null

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (isConscrypt(sslSocket)) {
            // Session tickets and the SNI hostname are set only when a hostname is known, but the
            // ALPN protocol names are offered in every case.
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(sslSocket, true)
                Conscrypt.setHostname(sslSocket, hostname)
            }
            val names = Platform.alpnProtocolNames(protocols).toTypedArray()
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

    fun getIfAvailable(): TlsPlatform? {
        // Returns this singleton itself, so callers get the same object that isSupported
        // describes.
        return if (okhttp3.internal.platform.ConscryptPlatform.buildIfSupported() != null) ConscryptPlatform else null
    }
}
