/*
 * Runs one IDL session through java_IDL_connect and captures everything it prints. The constructor
 * creates the IDL object and registers this class as its output listener, so each output line is
 * stored in lastmessage and appended to messages. Callers send commands with execute or
 * putStringVar and read variables back with typed getters, each of which first runs help on the
 * variable, adding its description to the captured output. destroyWrapper releases the IDL object
 * and belongs after the last call.
 */
package brirafen;

import com.idl.javaidl.JIDLArray;
import com.idl.javaidl.JIDLInteger;
import com.idl.javaidl.JIDLLong;
import com.idl.javaidl.JIDLObjectI;
import com.idl.javaidl.JIDLOutputListener;
import com.idl.javaidl.JIDLString;
import com.idl.javaidl.java_IDL_connect;

public class idlsession_jt implements JIDLOutputListener{

	/**
	 * Connection created in the constructor and used by every other method.
	 */
	java_IDL_connect ostock;
	public int count;
	public String lastmessage;
	public java.util.ArrayList<String> messages = new java.util.ArrayList<String>();


public idlsession_jt(){
	System.out.println("starting IDL session");
	ostock = new java_IDL_connect();
	ostock.createObject();
	ostock.addIDLOutputListener(this);
	System.out.println("bloh");
}


/**
 * Returns the latest output line joined with h by a colon; if IDL has printed nothing yet, the
 * result is "null:Hello World!".
 */
public String idlrun(){
ostock.executeString("h='Hello World!'");
JIDLString jidlstr = (JIDLString) ostock.getIDLVariable("h");
return lastmessage+":"+jidlstr.stringValue();
}

public void putStringVar(String name, String value){
ostock.setIDLVariable(name,new JIDLString(value));
}

public String execute(String comm){

System.out.println(comm);
ostock.executeString(comm);
return "done";
}

public String[] getstrarr(String var){
ostock.executeString("help,"+var);
// The count goes through the scratch IDL variable pp_jidl_ostockstr, overwriting any variable of
// that name.
ostock.executeString("pp_jidl_ostockstr=n_elements("+var+")");
int ne = ((JIDLInteger)ostock.getIDLVariable("pp_jidl_ostockstr")).intValue();
String[] ret=new String[ne];
if (ne==1){
  // a single element comes back as a scalar string, not as an array
  ostock.executeString("pp_jidl_ostockstr="+var+"[0]");
  ret[0]=((JIDLString)ostock.getIDLVariable("pp_jidl_ostockstr")).stringValue();
}
else if (ne>1){   // no element (an undefined variable) leaves ret empty
  ret = (String[])((JIDLArray)ostock.getIDLVariable(var)).arrayValue();
}

return ret;

}

public byte[] getbytarr(String var){
ostock.executeString("help,"+var);
// The cast only succeeds when the IDL variable is an array that converts to byte[].
return (byte[])((JIDLArray)ostock.getIDLVariable(var)).arrayValue();
}

public long getlong64(String var){
ostock.executeString("help,"+var);
return ((JIDLLong)ostock.getIDLVariable(var)).longValue();
}


public void destroyWrapper()
{
    ostock.destroyObject();
}

@Override
public void IDLoutput(JIDLObjectI obj, String sMessage)
{
	// Runs on each line IDL prints, so messages grows by one per line until the list is replaced.
	System.out.println(sMessage+"bb");
	 lastmessage = sMessage;
         messages.add(sMessage);
	 System.out.println(messages.size());
	System.out.println("cc");
}


public static void main(String[] args)
{

    // Builds a session and destroys it straight away, with no commands run.
    idlsession_jt example = new idlsession_jt();
    example.destroyWrapper();   
	
}


}
