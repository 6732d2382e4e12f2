package pp_sslrmi_jt;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Server half of the RMI over SSL pair. Sockets come from the JDK's default SSL server socket
 * factory, so the javax.net.ssl.* system properties choose the key store.
 */
public class pp_RMISSLServerSocketFactory_jt implements RMIServerSocketFactory {

    /**
     * Not Serializable: unlike the client factory, this one never leaves the server JVM.
     */
    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        return SSLServerSocketFactory.getDefault().createServerSocket(port);
    }

    // RMI compares factories to share listening ports: every instance makes the same sockets.
    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        // Every instance gets the same hash, as equals requires.
        return getClass().hashCode();
    }
}
