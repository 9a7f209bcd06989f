package unnamed;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * A resolver that based on the URI is able to determine the IP address to be used.
 */
public interface HostResolver {
    /**
     * Determine the IP address to use for the provided URI.
     * @param requestURI the request URI to resolve
     * @return the resolved IP address for the provided request URI
     * @throws UnknownHostException an error occurs while resolving the address of the URI or any other reason the
     * IP cannot be resolved
     */
    InetAddress resolve(URI requestURI) throws UnknownHostException;

}
