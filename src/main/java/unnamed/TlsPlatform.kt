/*
 * configureTls gets the hostname, which may be null, and the protocols to offer;
 * getSelectedProtocol may return null.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** TLS extensions of one kind of SSL socket, as ConscryptPlatform provides them. */
internal interface TlsPlatform {
    fun isSupported(): Boolean

    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun isConscrypt(sslSocket: SSLSocket): Boolean
}
