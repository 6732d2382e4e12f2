package brirafen;

import java.rmi.registry.LocateRegistry;

import pp_sslrmi_jt.pp_RMISSLClientSocketFactory_jt;

/** Starts the server once for all tests and reaches it as the client does. */
public class server_jtFixture {

    private static boolean started;

    public static synchronized pp_jidl_jt connect() throws Exception {
        // The port binds once per JVM, so the first caller starts the server for every test class.
        if (!started) pp_jidl_server_jt.start();
        started = true;
        return (pp_jidl_jt) LocateRegistry.getRegistry("127.0.0.1", pp_jidl_server_jt.PORT,
            new pp_RMISSLClientSocketFactory_jt()).lookup("HelloServer");
    }
}
