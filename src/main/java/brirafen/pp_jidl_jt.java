/*
 * Declares the RMI remote contract for an IDL service, so every method throws RemoteException as
 * java.rmi.Remote requires. getID returns a byte[], and every other method except sayHello takes a
 * byte[] id as its first argument. Most queries return lists of strings, while getband and getmap
 * return raw bytes and the two select methods return a long.
 */
package brirafen;

public interface pp_jidl_jt extends java.rmi.Remote
{
    public String sayHello() throws java.rmi.RemoteException;
	public byte[] getID() throws java.rmi.RemoteException;
	public String getIDL(byte[] id) throws java.rmi.RemoteException;
	public String runIDL(byte[] id) throws java.rmi.RemoteException;
	public String startTitanbrowse(byte[] id) throws java.rmi.RemoteException;
	public void endSession(byte[] id) throws java.rmi.RemoteException;
        public java.util.ArrayList<String> getMessages(byte[] id) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getCubeList(byte[] id) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getPixelList(byte[] id) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getobjstree(byte[] id) throws java.rmi.RemoteException;
	/**
	 * getrevs, getseqs, getcubes, getcube and getband all take the same int mdb after the id. The
	 * string each one takes (rev, seq, cubeid) matches a name used by the next level.
	 */
	public java.util.ArrayList<String> getrevs(byte[] id, int mdb) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getseqs(byte[] id, int mdb, String rev) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getcubes(byte[] id, int mdb, String seq) throws java.rmi.RemoteException;
    public java.util.ArrayList<String> getcube(byte[] id, int mdb, String cubeid) throws java.rmi.RemoteException;
	public byte[] getband(byte[] id, int mdb, String cubeid,int bandidx) throws java.rmi.RemoteException;
	/**
	 * Takes no mdb; overlay, projection, lat, lon and height are its only inputs besides the id.
	 */
	public byte[] getmap(byte[] id, int overlay,int projection,int lat,int lon,double height) throws java.rmi.RemoteException;

    public void clearMessages(byte[] id) throws java.rmi.RemoteException;
	public long selectcubes(byte[] id, int mode, String suchstring) throws java.rmi.RemoteException;
	public long selectpixels(byte[] id, int mode, String suchstring) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getcubevartree(byte[] id, int index) throws java.rmi.RemoteException;
	public java.util.ArrayList<String> getpixelvartree(byte[] id, String group) throws java.rmi.RemoteException;
}
