package pp_sslrmi_jt;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

import javax.net.ssl.SSLSocketFactory;

/**
 * Client half of the RMI over SSL pair. Sockets come from the JDK's default SSL socket factory,
 * so the javax.net.ssl.* system properties choose the trust store.
 */
public class pp_RMISSLClientSocketFactory_jt implements RMIClientSocketFactory, Serializable {

    /**
     * Kept fixed so the copy sent to clients inside the server's remote stub still deserializes
     * against their class.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return SSLSocketFactory.getDefault().createSocket(host, port);
    }

    // RMI compares factories to share connections: every instance makes the same sockets.
    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        // Every instance gets the same hash, matching equals.
        return getClass().hashCode();
    }
}
