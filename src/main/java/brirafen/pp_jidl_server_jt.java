/*
 * Serves the pp_jidl_jt remote interface over RMI on SSL sockets, and turns almost every call into
 * IDL statements run in a per-client idlsession_jt, kept in sessions under the ASCII text of the
 * client's ID. A client takes an ID from getID, then startTitanbrowse opens the session and
 * creates the cubedb object in the IDL variable pp_db. Each browse, image or selection method
 * builds one statement on pp_db, passes a string argument through the IDL variable pp_arg, and
 * reads the result back from pp_list, pp_img or pp_count. run turns any "% " line that the
 * statement adds to messages into a RemoteException. Every remote method is synchronized, so calls
 * from all clients take turns on the one server object; endSession destroys the IDL side and
 * forgets the ID.
 */
package brirafen;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import pp_sslrmi_jt.pp_RMISSLClientSocketFactory_jt;
import pp_sslrmi_jt.pp_RMISSLServerSocketFactory_jt;

/**
 * The server: implements pp_jidl_jt over RMI on SSL. Each session ID has its own IDL session,
 * and every call is carried out in that IDL; the server holds no cube data itself.
 */
public class pp_jidl_server_jt implements pp_jidl_jt {

    /**
     * The registry and the exported server both listen on this one port, which they can share
     * because both are given equal socket factories.
     */
    public static final int PORT = 12019;
    // System property naming the cube data file that the IDL-side database opens.
    public static final String DATA = "jtitanbrowse.data";

    // Held here so that neither the registry nor the exported server is collected while serving.
    private static Registry registry;
    private static pp_jidl_server_jt server;

    /**
     * A plain HashMap is enough because it is read and written only from synchronized methods or
     * from the private helpers that those methods call.
     */
    private final HashMap<String, idlsession_jt> sessions = new HashMap<String, idlsession_jt>();

    /**
     * Creates the registry on PORT with the SSL socket factories, exports the server with the
     * same pair and binds it as "HelloServer". Returns the registry, which keeps serving.
     */
    public static Registry start() throws RemoteException {
        pp_RMISSLClientSocketFactory_jt csf = new pp_RMISSLClientSocketFactory_jt();
        pp_RMISSLServerSocketFactory_jt ssf = new pp_RMISSLServerSocketFactory_jt();
        // A second createRegistry on the same port in one JVM throws, so start must run only once
        // per process; the test fixture guards this with its started flag.
        registry = LocateRegistry.createRegistry(PORT, csf, ssf);
        server = new pp_jidl_server_jt();
        // rebind replaces any earlier binding of the name, and exportObject returns the stub that
        // is bound.
        registry.rebind("HelloServer", UnicastRemoteObject.exportObject(server, PORT, csf, ssf));
        return registry;
    }

    public static void main(String[] args) throws RemoteException {
        start();
        System.out.println("HelloServer bound in the registry on port " + PORT);
    }

    /**
     * getID's UUID text is pure ASCII, so its 36 bytes decode back to the same 36-character key on
     * every call.
     */
    private static String key(byte[] id) {
        return new String(id, StandardCharsets.US_ASCII);
    }

    /**
     * An ID that never went through getIDL or startTitanbrowse, or one that endSession has already
     * removed, gives a RemoteException here.
     */
    private idlsession_jt idl(byte[] id) throws RemoteException {
        idlsession_jt idl = sessions.get(key(id));
        if (idl == null) throw new RemoteException("No IDL session for this ID");
        return idl;
    }

    /** Runs one IDL statement; an IDL error ("% " line) becomes a RemoteException. */
    private idlsession_jt run(byte[] id, String statement) throws RemoteException {
        idlsession_jt idl = idl(id);
        // Only the lines this statement adds are checked, so old error lines left in messages do
        // not fail later calls. For example, with 3 lines already held and "% Syntax error."
        // added, subList(3, 4) holds that line and it becomes the exception message.
        int seen = idl.messages.size();
        idl.execute(statement);
        for (String line : idl.messages.subList(seen, idl.messages.size()))
            if (line.startsWith("% ")) throw new RemoteException(line);
        return idl;
    }

    private ArrayList<String> list(byte[] id, String call) throws RemoteException {
        // The method's result is stored in pp_list and read back as a string array, then copied
        // into the ArrayList type that the interface returns.
        return new ArrayList<String>(Arrays.asList(run(id, "pp_list=pp_db->" + call).getstrarr("pp_list")));
    }

    private void arg(byte[] id, String value) throws RemoteException {
        // String arguments go in through a variable, not into the statement text, so quotes inside
        // a value such as "cmd.REV eq 'A_R02'" cannot break the statement. The one variable means
        // each call carries at most one string argument. This does not go through run, so it
        // checks for no "% " line.
        idl(id).putStringVar("pp_arg", value);
    }

    @Override
    public synchronized String sayHello() {
        return "Hello from the Jtitanbrowse server";
    }

    @Override
    public synchronized byte[] getID() {
        // Only makes an ID; no session exists for it until getIDL or startTitanbrowse is called.
        return UUID.randomUUID().toString().getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public synchronized String getIDL(byte[] id) {
        // A repeated call keeps the running session and its IDL variables and only reports that it
        // exists.
        if (sessions.containsKey(key(id))) return "IDL session already running";
        sessions.put(key(id), new idlsession_jt());
        return "IDL session started";
    }

    @Override
    public synchronized String runIDL(byte[] id) throws RemoteException {
        return idl(id).idlrun();
    }

    @Override
    public synchronized String startTitanbrowse(byte[] id) throws RemoteException {
        // Calling getIDL first lets startTitanbrowse work with or without an earlier getIDL. In a
        // session that already exists, pp_db is simply created again.
        getIDL(id);
        idl(id).putStringVar("pp_datafile", System.getProperty(DATA));
        // If the object cannot be created, run throws, but the session stays in sessions until
        // endSession.
        run(id, "pp_db=obj_new('cubedb',pp_datafile)");
        // The help line for pp_db goes into messages, where the server test looks for the CUBEDB
        // object reference.
        run(id, "help,pp_db");
        return "Titanbrowse started";
    }

    @Override
    public synchronized void endSession(byte[] id) throws RemoteException {
        // The entry is removed only after the IDL side is destroyed, and because idl() throws for
        // an unknown ID, a second endSession for the same ID fails.
        idl(id).destroyWrapper();
        sessions.remove(key(id));
    }

    @Override
    public synchronized ArrayList<String> getMessages(byte[] id) throws RemoteException {
        // The copy is what goes back to the client, in the ArrayList type the interface declares.
        return new ArrayList<String>(idl(id).messages);
    }

    @Override
    public synchronized void clearMessages(byte[] id) throws RemoteException {
        // Clearing also resets the starting point that run's next count begins from.
        idl(id).messages.clear();
    }

    @Override
    public synchronized ArrayList<String> getobjstree(byte[] id) throws RemoteException {
        return list(id, "getobjs()");
    }

    @Override
    public synchronized ArrayList<String> getrevs(byte[] id, int mdb) throws RemoteException {
        // Integer arguments are safe to splice into the text, so getrevs(id, 1) runs
        // "pp_list=pp_db->getrevs(1)".
        return list(id, "getrevs(" + mdb + ")");
    }

    @Override
    public synchronized ArrayList<String> getseqs(byte[] id, int mdb, String rev) throws RemoteException {
        arg(id, rev);
        // For getseqs(id, 0, "A_R01"), pp_arg holds A_R01 and the statement is
        // "pp_list=pp_db->getseqs(0,pp_arg)".
        return list(id, "getseqs(" + mdb + ",pp_arg)");
    }

    @Override
    public synchronized ArrayList<String> getcubes(byte[] id, int mdb, String seq) throws RemoteException {
        arg(id, seq);
        return list(id, "getcubes(" + mdb + ",pp_arg)");
    }

    @Override
    public synchronized ArrayList<String> getcube(byte[] id, int mdb, String cube) throws RemoteException {
        arg(id, cube);
        return list(id, "getcube(" + mdb + ",pp_arg)");
    }

    @Override
    public synchronized ArrayList<String> getcubevartree(byte[] id, int index) throws RemoteException {
        return list(id, "getcubevartree(" + index + ")");
    }

    @Override
    public synchronized ArrayList<String> getpixelvartree(byte[] id, String group) throws RemoteException {
        arg(id, group);
        return list(id, "getpixelvartree(pp_arg)");
    }

    @Override
    public synchronized byte[] getband(byte[] id, int mdb, String cube, int band) throws RemoteException {
        arg(id, cube);
        // The image arrives as the raw bytes of the IDL byte array pp_img.
        return run(id, "pp_img=pp_db->getband(" + mdb + ",pp_arg," + band + ")").getbytarr("pp_img");
    }

    /** The client sends the overlay flag, the projection, the centre latitude and longitude, and the height. */
    @Override
    public synchronized byte[] getmap(byte[] id, int overlay, int projection, int lat, int lon, double height)
            throws RemoteException {
        // Numbers use Java's default formatting, so getmap(id, 1, 3, 30, -45, 2.0) runs
        // "pp_img=pp_db->getmap(1,3,30,-45,2.0)".
        String call = "pp_img=pp_db->getmap(" + overlay + "," + projection + "," + lat + "," + lon + "," + height + ")";
        return run(id, call).getbytarr("pp_img");
    }

    @Override
    public synchronized long selectcubes(byte[] id, int mode, String expression) throws RemoteException {
        arg(id, expression);
        return run(id, "pp_count=pp_db->selectcubes(" + mode + ",pp_arg)").getlong64("pp_count");
    }

    @Override
    public synchronized long selectpixels(byte[] id, int mode, String expression) throws RemoteException {
        arg(id, expression);
        return run(id, "pp_count=pp_db->selectpixels(" + mode + ",pp_arg)").getlong64("pp_count");
    }

    @Override
    public synchronized ArrayList<String> getCubeList(byte[] id) throws RemoteException {
        // As the server test shows, this lists the cubes picked by the last successful
        // selectcubes.
        return list(id, "getcubelist()");
    }

    @Override
    public synchronized ArrayList<String> getPixelList(byte[] id) throws RemoteException {
        return list(id, "getpixellist()");
    }
}
